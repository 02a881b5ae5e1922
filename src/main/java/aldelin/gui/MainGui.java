/*
 * A Swing window that remote-controls a phone over HTTP, given its host or host:port. The keypad
 * buttons start DoIt jobs, each with a key and a number to dial. A job reaches the phone through
 * sendKey, which sends every digit and then the key as command.htm?key= requests and then shows a
 * fresh screen.bmp. The doing field holds the running job so Abort can reach it. The abort flag is
 * checked before each press. main schedules AutoRefresh at once and then every 2000 ms.
 */
package aldelin.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import aldelin.AutoRefresh;
import aldelin.DoIt;

public class MainGui extends JFrame {

    private String url;
    private volatile DoIt doing;
    private volatile boolean abort;
    volatile ImagePanel imagePanel;

    public MainGui(String phone) {
        super(phone);
        url = "http://" + phone + "/";
        setSize(440, 360);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // With zero rows and six columns, the 18 keys fill three rows, and the field, Dial and
        // Abort make a fourth.
        JPanel keys = new JPanel(new GridLayout(0, 6));
        for (String key : "1 2 3 4 5 6 7 8 9 * 0 # UP DOWN LEFT RIGHT ENTER CANCEL".split(" ")) {
            // An empty dial string means only the key itself is sent.
            addButton(keys, key, e -> new DoIt(this, key, "").start());
        }
        JTextField number = new JTextField();
        keys.add(number);
        addButton(keys, "Dial", e -> new DoIt(this, "ENTER", number.getText()).start());
        addButton(keys, "Abort", e -> {
            // doing is read once into a local, so a job cleared between the null check and the
            // call is not dereferenced.
            DoIt job = getDoing();
            if (job != null) {
                job.doAbort();
            }
        });
        add(keys, BorderLayout.SOUTH);
    }

    private void addButton(JPanel panel, String label, ActionListener action) {
        JButton button = new JButton(label);
        button.addActionListener(action);
        panel.add(button);
    }

    public DoIt getDoing() {
        return doing;
    }

    public void setDoing(DoIt doing) {
        this.doing = doing;
    }

    public void updateImage() {
        try {
            // The image is fetched before the old panel is removed, so a failed read leaves the
            // previous screen showing and only prints the error.
            ImagePanel panel = new ImagePanel(ImageIO.read(new URL(url + "screen.bmp")));
            if (imagePanel != null) {
                remove(imagePanel);
            }
            imagePanel = panel;
            add(panel, BorderLayout.CENTER);
            validate();
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendKey(String key, String toDial) {
        // The flag is cleared at the start of every send so an earlier abort cannot block this
        // one; an abort only skips presses not yet sent, and the screen is still refreshed.
        abort = false;
        try {
            for (char digit : toDial.toCharArray()) {
                press(String.valueOf(digit));
            }
            press(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateImage();
    }

    private void press(String key) throws Exception {
        if (!abort) {
            // URLEncoder turns "#" into "%23", so it is sent as a value rather than starting a URL
            // fragment; the response is closed unread.
            new URL(url + "command.htm?key=" + URLEncoder.encode(key, "UTF-8")).openStream().close();
        }
    }

    public void doAbort() {
        abort = true;
    }

    public static void main(String[] args) {
        MainGui gui = new MainGui(args[0]);
        gui.setVisible(true);
        new Timer().schedule(new AutoRefresh(gui), 0, 2000);
    }
}
