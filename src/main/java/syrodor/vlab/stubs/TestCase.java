/*
 * Runs a scripted functional check of VLabStub and SolutionTester, printing results to standard
 * output while showing the stub in an 850 by 550 frame. main queues GUI work on the Swing event
 * thread in a fixed order: showing the frame, loading two problem specifications, then loading a
 * stockroom solution. It waits for the last of these, reads the selected solution as a serialized
 * string, and feeds that string to every SolutionTester query. Closing the window exits the
 * process.
 */
package syrodor.vlab.stubs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** A test case for the VLabStub class.
 *  This TestCase is partly GUI and partly text based.
 */
public class TestCase extends JFrame {
    private VLabStub stub;

    /** Private constructor.
     */
    private TestCase() {
        // The stub is the frame's only content and the object every test drives.
        stub = new VLabStub();

        setTitle("Virtual Lab Stub -- Functional Tests");
        addWindowListener(new WindowAdapter() {
            public final void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        setSize(850, 550);
        // Guarantees that the cast below succeeds even if the content pane is not a JPanel.
        if (!(getContentPane() instanceof JPanel)) {
            setContentPane(new JPanel());
        }
        JPanel pane = (JPanel) getContentPane();
        pane.add(stub);
    }

    public static void main(String [] args) {
        TestCase tc = new TestCase();

        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                tc.setVisible(true);
            }
        });

        System.out.println("Beginning functional tests:");

        System.out.println("Testing VLabStub...\n");

        System.out.println("Test1: loadProblemDescription(url)");
        System.out.println("-----------------------------");

        final String walkthroughUrl = "assignments/Walkthrough.xml";
        // Both loads go through invokeLater, so they run on the event thread in queue order,
        // Walkthrough first and then Default.
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                tc.stub.loadProblemSpecification(walkthroughUrl);
            }
        });

        final String defaultUrl = "assignments/Default.xml";
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                tc.stub.loadProblemSpecification(defaultUrl);
            }
        });

        // Test 2: use GUI to determine if problem was loaded

        System.out.println("Test2: loadSolution(realm, path)");
        System.out.println("--------------------------------");
        final String realm = "default";
        final String path = "/stockroom/Strong-bases/1M NaOH";
        // invokeAndWait queues behind both loads above, so they finish before loadSolution runs.
        // If it fails, the error is reported and the tests stop.
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public final void run() {
                    tc.stub.loadSolution(realm, path);
                }
            });
        } catch (Exception e) {
            System.out.println("ERROR: loadSolution(realm, path) failed: " + e);
            e.printStackTrace();
            return;
        }

        System.out.println("Test3: getSelectedSolution()");
        System.out.println("--------------------------------");
        // Called on the main thread; the returned string is the input for Test4 and for all the
        // SolutionTester tests below.
        String serializedSolution = tc.stub.getSelectedSolution();
        System.out.println(serializedSolution);
        System.out.println();

        System.out.println("Test4: loadSolution(serializedSolution)");
        System.out.println("---------------------------------------");
        // Loads the serialized text back into the stub, exercising the other loadSolution
        // overload.
        tc.stub.loadSolution(serializedSolution);


        // Now test the SolutionTester class
        // with the following calls:
        System.out.println("Testing SolutionTester...");
        System.out.println("Test1: getProperty()");
        System.out.println("------------------------------------------------");
        String key = "name";
        System.out.println(key+": "+SolutionTester.getProperty(serializedSolution, key));

        key = "temperature";
        System.out.println(key+": "+SolutionTester.getProperty(serializedSolution, key));

        key = "volume";
        System.out.println(key+": "+SolutionTester.getProperty(serializedSolution, key));

        key = "vessel";
        System.out.println(key+": "+SolutionTester.getProperty(serializedSolution, key));

        key = "ph";
        System.out.println(key+": "+SolutionTester.getProperty(serializedSolution, key));

        key = "speciesCount";
        System.out.println(key+": "+SolutionTester.getProperty(serializedSolution, key));

        // speciesCount arrives as a string and is parsed here to bound the loop over species
        // indexes.
        int specCount = Integer.valueOf(SolutionTester.getProperty(serializedSolution, key)).intValue();
        for (int i=0;i<specCount;i++) {
            String speciesName = SolutionTester.getProperty(serializedSolution, "speciesName["+(new Integer(i)).toString()+"]");
            String concentration = SolutionTester.getProperty(serializedSolution, "speciesConcentration["+(new Integer(i)).toString()+"]");
            // Putting the stripped species name in the brackets makes Integer.valueOf fail inside
            // getProperty, which then matches by name. Both lookups must give the same
            // concentration string for the species; otherwise the loop reports an error and stops.
            String concentrationByName = SolutionTester.getProperty(serializedSolution, "speciesConcentration["+speciesName+"]");
            if (!concentration.equals(concentrationByName)) {
                System.out.println("ERROR: retrieving species concentration!");
                break;
            }
            System.out.println("["+speciesName+"] : "+concentration);
        }
        System.out.println();


        System.out.println("Test2: checkProperty()");
        System.out.println("----------------------");
        System.out.print("ph > 7 && ph < 16: ");
        // Bounds are exclusive in checkProperty, so a pH of exactly 7.0 or 16.0 would print false.
        System.out.println(SolutionTester.checkProperty(serializedSolution, "ph", 7.0, 16.0));
        System.out.println();

        System.out.println("Test3: mixAndCheckProperty()");
        System.out.println("----------------------------");
        System.out.print("ph > 6.5 && ph < 7.5: ");
        boolean result = false;
        // A null desired volume keeps the whole first solution. 0.033333333 of the acid is taken
        // from the realm solution and mixed in, and the mixture's pH is tested against 6.5 to 7.5
        // exclusive. Any failure along the way prints false.
        result = SolutionTester.mixAndCheckProperty(serializedSolution, null, "default",
                                                    "/stockroom/Strong-acids/3M HCl", new Double(0.033333333),
                                                    "ph", 6.5, 7.5);
        System.out.println(result);
        System.out.println();

        System.out.println("Tests complete.");
    }


}
