package aldelin;

import java.util.TimerTask;

import aldelin.gui.MainGui;

public class AutoRefresh extends TimerTask {

    private MainGui gui;

    public AutoRefresh(MainGui gui) {
        this.gui = gui;
    }

    /*
    This method refreshes the SNOM image, everytime the timer is
    executed.
    */
    public void run() {
        try {
            // A new thread is started on each tick, so a slow image fetch never blocks the timer
            // thread; a null key means refresh only.
            new DoIt(gui, null, "").start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
