package syrodor.vladmin;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import syrodor.vladmin.widgets.Capplet;
import syrodor.widgets.EditorRegistry;
import syrodor.widgets.UndoHistory;

/**
 * Starts VLAdmin as main does, on a copy of the shipped assignments and with its own preferences
 * file, and drives it on the event thread.
 */
final class AdminDriver {

   final File dir;
   final VLAdmin admin;

   AdminDriver() throws Exception {
      dir = Files.createTempDirectory("vladmin").toFile();
      System.setProperty("syrodor.vladmin.preferences", new File(dir, "prefs.xml").getPath());
      Path from = new File("assignments").toPath();
      try (Stream<Path> files = Files.walk(from)) {
         for (Path p : (Iterable<Path>)files::iterator) {
            Path to = dir.toPath().resolve("assignments").resolve(from.relativize(p).toString());
            if (Files.isDirectory(p)) Files.createDirectories(to);
            else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
         }
      }
      admin = call(() -> {
         // As in a fresh program: earlier tests may have closed the window whose history was shared.
         EditorRegistry.setHistory(new UndoHistory());
         VLAdmin a = new VLAdmin();
         a.setVisible(true);
         return a;
      });
   }

   /** The copy of the shipped default assignment. */
   String problem() {
      return new File(dir, "assignments/Default.xml").getPath();
   }

   /** Opens the problem and returns its window. */
   ProblemFrame open(String path) throws Exception {
      return call(() -> {
         admin.open(path);
         return (ProblemFrame)admin.getDesktopPane().getAllFrames()[0];
      });
   }

   /** The sections of a problem window: General, Permissions, Species, Reactions, Stockroom. */
   static Capplet[] sections(ProblemFrame frame) {
      ListModel list = null;
      for (JList l : find(frame, JList.class)) if (l.getModel().getElementAt(0) instanceof Capplet) list = l.getModel();
      Capplet[] sections = new Capplet[list.getSize()];
      for (int i = 0; i < sections.length; i++) sections[i] = (Capplet)list.getElementAt(i);
      return sections;
   }

   static <T> T call(Callable<T> job) throws Exception {
      AtomicReference<T> result = new AtomicReference<T>();
      AtomicReference<Exception> failure = new AtomicReference<Exception>();
      SwingUtilities.invokeAndWait(() -> {
         try {
            result.set(job.call());
         } catch (Exception e) {
            failure.set(e);
         }
      });
      if (failure.get() != null) throw failure.get();
      return result.get();
   }

   static void run(Runnable job) throws Exception {
      SwingUtilities.invokeAndWait(job);
   }

   static void undo() {
      EditorRegistry.getHistory().undoAction.actionPerformed(null);
   }

   static void redo() {
      EditorRegistry.getHistory().redoAction.actionPerformed(null);
   }

   /** Waits until the document is saved and its callbacks have run. */
   static void waitSaved(Document2 doc) throws Exception {
      for (int i = 0; i < 100 && doc.isModified(); i++) Thread.sleep(50);
      run(() -> { });
   }

   /** The components of that type under c, in tree order. */
   static <T> List<T> find(Component c, Class<T> type) {
      List<T> found = new ArrayList<T>();
      if (type.isInstance(c)) found.add(type.cast(c));
      if (c instanceof Container) {
         for (Component child : ((Container)c).getComponents()) found.addAll(find(child, type));
      }
      return found;
   }

   /** The first button under c whose text or action name is text. */
   static AbstractButton button(Component c, String text) {
      for (AbstractButton b : find(c, AbstractButton.class)) {
         Object name = b.getAction() == null ? null : b.getAction().getValue(javax.swing.Action.NAME);
         if (text.equals(b.getText()) || text.equals(name)) return b;
      }
      throw new AssertionError("no button " + text);
   }

   void close() throws Exception {
      run(() -> admin.dispose());
   }
}
