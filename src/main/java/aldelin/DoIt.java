package aldelin;

import aldelin.gui.MainGui;

/*
The purpose of this class is to be able to execute some code in its
own thread and allow for aborting the code.
 */
public class DoIt extends Thread {

    private MainGui aGui;
    private String key;
    private String toDial;

    public DoIt(MainGui aGui, String key, String toDial) {
        this.aGui = aGui;
        this.key = key;
        this.toDial = toDial;
    }

    public void run() {
        // While a job is running, any new one quietly does nothing.
        boolean free;
        synchronized (aGui) {
            free = aGui.getDoing() == null;
            if (free) {
                aGui.setDoing(this);
            }
        }
        if (free) {
            if (key != null) {
                aGui.sendKey(key, toDial);
            } else {
                aGui.updateImage();
            }
            // The slot is only cleared on a normal return. If sendKey or updateImage throws, it
            // stays set and blocks all later jobs.
            aGui.setDoing(null);
        }
    }

    public boolean doAbort() {
        aGui.doAbort();
        return true;
    }
}
