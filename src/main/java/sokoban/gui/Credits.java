/*
 * Shows the credits image in a borderless, fixed-size window and watches the mouse over it. Moving
 * over a small back-button area swaps in a highlighted image, and moving away restores the
 * default. Clicking inside that same area closes this window and opens a new MainMenu.
 */
package sokoban.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * The Class Credits, a graphical user interface for credits.
 */
public class Credits extends JFrame implements MouseListener, MouseMotionListener {
    
    private static final long serialVersionUID = 4497066559997841301L;
    
    // Border.
    private Border border = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY, 1),
            BorderFactory.createLineBorder(Color.WHITE, 1));

    // Images.
    private JLabel background_image;
    /**
     * Field initializers run before the constructor body, so these images are ready when the
     * constructor uses them.
     */
    private ImageIcon default_image = new ImageIcon(getClass().getClassLoader().getResource("grafix/credits_default.jpg"));
    private ImageIcon back_image = new ImageIcon(getClass().getClassLoader().getResource("grafix/credits_back.jpg"));
    private Image icon = new ImageIcon(getClass().getClassLoader().getResource("grafix/sokoban_icon.jpg")).getImage();
    
    /**
     * Instantiates a new credits frame.
     */
    public Credits() {
        super("Sokolife - Credits");
        super.setIconImage(icon);
        // Closing this window ends the whole program, not only the credits.
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setResizable(false);
        setUndecorated(true);
        background_image = new JLabel();
        background_image.setIcon(default_image);
        // The 400 by 500 size matches the coordinates of the back area tested in the mouse
        // handlers.
        background_image.setPreferredSize(new Dimension(400, 500));
        background_image.setBorder(border);
        setContentPane(background_image);
        getContentPane().addMouseListener(this);
        getContentPane().addMouseMotionListener(this);
        pack();
        setLocationRelativeTo(null);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int x= e.getX();
        int y = e.getY();
        // Back area spans x 368 to 393 and y 467 to 494 inclusive, near the lower right corner; a
        // click at (380, 480) falls inside.
        if(y >=467 && y <=494 && x >= 368 && x <= 393){
            System.out.println("GUI-Event: Going back");
            // This window is released before the menu replaces it.
            dispose();
            new MainMenu().setVisible(true);
        }
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {
        int x= e.getX();
        int y = e.getY();
        // Same rectangle as the click test; both must change together or hover and click would
        // disagree.
        if(y >=467 && y <=494 && x >= 368 && x <= 393){
            background_image.setIcon(back_image);
            repaint();
        }else{
            // Any movement outside the area resets the image, so the highlight drops as soon as
            // the pointer leaves it.
            background_image.setIcon(default_image);
            repaint();
        }
    }
    
    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void mousePressed(MouseEvent e) {}

    @Override
    public void mouseReleased(MouseEvent e) {}

    @Override
    public void mouseDragged(MouseEvent e) {}

    @Override
    public void mouseEntered(MouseEvent e) {}

}
