/*
 * Drives MainGui against an in-process HttpServer on a free loopback port. The server records each
 * key query and serves a blank 132x64 BMP for /screen.bmp. The tests call AutoRefresh and DoIt
 * through run on the test thread. The handler aborts the current job when key=2 arrives, which
 * stands in for a user pressing Abort mid-dial.
 */
package aldelin.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import aldelin.AutoRefresh;
import aldelin.DoIt;

public class MainGuiTest {

    private HttpServer phone;
    private MainGui gui;
    /**
     * The handler runs on server threads while assertions read the list, hence the copy-on-write
     * list.
     */
    private List<String> pressed = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the GUI's
        // address.
        phone = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        phone.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (exchange.getRequestURI().getPath().equals("/screen.bmp")) {
                ImageIO.write(new BufferedImage(132, 64, BufferedImage.TYPE_INT_RGB), "bmp", body);
            } else {
                String query = exchange.getRequestURI().getQuery();
                pressed.add(query);
                // This relies on a job being registered in doing while it presses, or getDoing()
                // would be null here.
                if (query.equals("key=2")) {
                    gui.getDoing().doAbort();
                }
            }
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        phone.start();
        gui = new MainGui("127.0.0.1:" + phone.getAddress().getPort());
    }

    @After
    public void tearDown() {
        phone.stop(0);
        gui.dispose();
    }

    @Test
    public void refreshShowsThePhonesScreen() throws Exception {
        new AutoRefresh(gui).run();
        // Waits at most 50 × 100 ms = 5 seconds for the panel to appear.
        for (int i = 0; i < 50 && gui.imagePanel == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(391, gui.imagePanel.IMG_WIDTH);
        assertEquals(190, gui.imagePanel.IMG_HEIGHT);
    }

    @Test
    public void dialPressesEachDigitThenTheKey() {
        new DoIt(gui, "ENTER", "1#").run();
        // The server sees "#" because getQuery decodes the "%23" that press sent.
        assertEquals(List.of("key=1", "key=#", "key=ENTER"), pressed);
        assertNull(gui.getDoing());
    }

    @Test
    public void abortStopsTheRemainingPresses() {
        new DoIt(gui, "ENTER", "123").run();
        // The abort during key=2 means neither 3 nor ENTER is ever sent.
        assertEquals(List.of("key=1", "key=2"), pressed);
    }

    @Test
    public void anUnreachablePhoneLeavesNoJobRunning() {
        // With the server stopped, every request fails, and the job must still clear doing.
        phone.stop(0);
        new DoIt(gui, "ENTER", "1").run();
        assertNull(gui.getDoing());
    }
}
