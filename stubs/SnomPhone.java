/* Stand-in for the SNOM phone, a device this machine lacks, speaking its HTTP as MainGui uses it.
   Start: java stubs/SnomPhone.java PORT */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

public class SnomPhone {

    public static void main(String[] args) throws Exception {
        StringBuilder keys = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            String query = exchange.getRequestURI().getQuery();
            if (query == null) {
                BufferedImage screen = new BufferedImage(132, 64, BufferedImage.TYPE_INT_RGB);
                screen.getGraphics().drawString(keys.substring(Math.max(0, keys.length() - 20)), 2, 36);
                ImageIO.write(screen, "bmp", body);
            } else {
                keys.append(query.substring(4)).append(' ');
            }
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
    }
}
