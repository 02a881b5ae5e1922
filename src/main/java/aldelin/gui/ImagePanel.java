package aldelin.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

    private BufferedImage image;
    int maxHeight = 190;
    int maxWidth = 420;
    double maxScaleH;
    double maxScaleW;
    int IMG_HEIGHT;   // height image will be resized to
    int IMG_WIDTH;    // width image will be resized to
    int type;

    public ImagePanel(BufferedImage image) {
        this.image = image;
        // The BufferedImage constructor rejects TYPE_CUSTOM.
        type = (this.image.getType() == BufferedImage.TYPE_CUSTOM) ? BufferedImage.TYPE_INT_ARGB :
                this.image.getType();

        maxScaleH = (double) maxHeight / this.image.getHeight();
        maxScaleW = (double) maxWidth / this.image.getWidth();

        // determine target size, keeping the aspect ratio
        if (maxScaleH < maxScaleW) {
            // The int casts truncate, so each side may come out one pixel short. A very small
            // image can round down to 0, which makes the BufferedImage constructor throw.
            IMG_HEIGHT = (int) (maxScaleH * this.image.getHeight());
            IMG_WIDTH = (int) (((double) (this.image.getWidth()) /
                    this.image.getHeight()) * IMG_HEIGHT);
        } else {
            IMG_WIDTH = (int) (maxScaleW * this.image.getWidth());
            IMG_HEIGHT = (int) (((double) (this.image.getHeight()) /
                    this.image.getWidth()) * IMG_WIDTH);
        }
    }

    /*
    This method is responsible for displaying the resized image.
    */
    public void paintComponent(Graphics g) {
        // The image is rescaled on every repaint and is never cached.
        BufferedImage resizeImagebmp = resizeImage(image, type);
        g.drawImage(resizeImagebmp, 0, 0, null);
    }

    /*
     This method resizes given image.
     */
    private BufferedImage resizeImage(BufferedImage originalImage, int type) {
        BufferedImage resizedImage = new BufferedImage(IMG_WIDTH, IMG_HEIGHT, type);
        Graphics2D g = resizedImage.createGraphics();
        g.drawImage(originalImage, 0, 0, IMG_WIDTH, IMG_HEIGHT, null);
        g.dispose();

        return resizedImage;
    }


}
