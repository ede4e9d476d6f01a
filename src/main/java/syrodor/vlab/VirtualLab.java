package syrodor.vlab;

import syrodor.vlab.stubs.VLabStub;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Starts the laboratory, as a desktop program (the optional argument is the assignment to open)
 * or as an applet (its "problem" parameter is the assignment).
 */
public final class VirtualLab extends JApplet {

    public final void init() {
        getContentPane().add(new VLabStub(this, false));
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame("Virtual Lab");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new VLabStub(args, true));
        frame.setSize(850, 550);
        frame.setVisible(true);
    }
}
