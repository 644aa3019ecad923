/*
 * Exercises the game window through its fields and components, the way a player would. Each test
 * opens a fresh window for its own user number after deleting that user's history file, then
 * clicks labels and buttons and polls fields with waitFor until the game's background work
 * settles. All helpers share the single frame field, which close disposes after every test.
 * neighbour searches the dog's four adjacent cells, letting tests walk a right path or pick a
 * wrong stone. The last test instead starts a separate JVM and reads what the loader printed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// drives the window as the game does; the working directory is target/ (see pom.xml)
class NewFrameTest {
  NewFrame frame;

  NewFrame open(int usr) throws Exception {
    // The properties are set before the constructor runs; the last test shows that fromwhereLoader
    // 5 hands control back to the loader, while 7 opens the choices screen.
    System.setProperty("fromwhereLoader", "7");
    System.setProperty("usr", Integer.toString(usr));
    // With no earlier record, the expected history lines in later tests count only that test's own
    // games.
    Files.deleteIfExists(historyFile(usr).toPath());
    frame = new NewFrame();
    return frame;
  }
  @AfterEach
  void close() {
    if(frame != null)
      frame.dispose();
  }
  File historyFile(int usr) {
    // The path is relative, so it resolves under the working directory.
    return new File("Files/EData5/history" + usr + ".txt");
  }
  void writeHistory(int usr, String lines) throws Exception {
    historyFile(usr).getParentFile().mkdirs();
    Files.writeString(historyFile(usr).toPath(), lines);
  }
  void click(JLabel label) {
    // A MOUSE_CLICKED event with click count 1 goes straight to the label's listeners on the
    // calling thread, with no real mouse.
    label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
  }
  void waitFor(BooleanSupplier done) throws Exception {
    // Polls at most 300 times, 100 ms apart (about 30 seconds), then asserts, so a condition that
    // never holds fails the test instead of hanging.
    for(int i=0;i<300&!done.getAsBoolean();i++)
      Thread.sleep(100);
    assertTrue(done.getAsBoolean());
  }
  // choose the number, press Play and wait until the dog stands at the river bank
  void play(int number) throws Exception {
    click(frame.acceptchoicenumLabel[number]);
    frame.playb.doClick();
    waitFor(() -> frame.dogatriver);
  }
  // the dog's neighbour that holds (or, with right false, does not hold) the next multiple
  int[] neighbour(boolean right) {
    // Offsets are tried in the order same row next column, next row, previous row, previous
    // column; a larger j is nearer the river bank, which the win loop reaches at column 6.
    int[][] steps = {{0,1},{1,0},{-1,0},{0,-1}};
    for(int k=0;k<4;k++) {
      int i = frame.idog+steps[k][0];
      int j = frame.jdog+steps[k][1];
      // The grid is indexed from 1: rows 1 to 8, columns 1 to 6.
      if(i<1|i>8|j<1|j>6)
        continue;
      // With currentnumber 6 and firstmultiple 3 the target is 9; right true returns the first
      // neighbour holding 9, false the first that does not, and null follows if none matches.
      if((frame.cellnumber[i][j]==frame.currentnumber+frame.firstmultiple)==right)
        return new int[] {i, j};
    }
    return null;
  }

  @Test
  void loaderStartOpensTheChoicesScreen() throws Exception {
    open(1);
    assertEquals(Color.gray, frame.backgroundPanel.getBackground());
    assertEquals(0, frame.backgroundPanel.getX());
    assertEquals(frame.screenW/2, frame.backgroundPanel.getWidth());
    assertEquals(Color.lightGray, frame.historyPanel.getBackground());
    assertEquals(frame.screenW/2, frame.historyPanel.getX());
    assertEquals(Color.pink, frame.choice1Panel.getBackground());
    assertEquals("CHOOSE THE NUMBER YOU WANT TO", frame.choice1Label.getText());
    assertEquals("PRACTICE ON IT'S MULTIPLES", frame.choice2Label.getText());
    for(int i=2;i<10;i++)
      assertTrue(frame.choicenumLabel[i].getX()>0 & frame.acceptchoicenumLabel[i].getWidth()>0);
    assertTrue(frame.historyb.getX()>frame.screenW/2 & frame.newhistoryb.getX()>frame.screenW/2);
    assertFalse(frame.playb.isEnabled());
  }

  @Test
  void tickMarksTheChosenNumber() throws Exception {
    open(2);
    click(frame.acceptchoicenumLabel[3]);
    assertSame(frame.accept2Icon, frame.acceptchoicenumLabel[3].getIcon());
    assertEquals(3, frame.firstmultiple);
    assertTrue(frame.playb.isEnabled());
    click(frame.acceptchoicenumLabel[5]);
    assertSame(frame.accept1Icon, frame.acceptchoicenumLabel[3].getIcon());
    assertSame(frame.accept2Icon, frame.acceptchoicenumLabel[5].getIcon());
    assertEquals(5, frame.firstmultiple);
  }

  @Test
  void rightStonesTakeTheDogToTheRiverAndTheWinIsWritten() throws Exception {
    open(3);
    play(3);
    int count = 0;
    // Exactly one stone in the first column holds the chosen number, and the dog stands on it.
    for(int i=1;i<9;i++)
      if(frame.cellnumber[i][1]==3)
        count++;
    assertEquals(1, count);
    assertEquals(3, frame.cellnumber[frame.idog][1]);
    while(frame.jdog<6) {
      int[] next = neighbour(true);
      assertNotNull(next, "no neighbouring stone holds the next multiple");
      click(frame.cellLabel[next[0]][next[1]]);
      click(frame.cellLabel[next[0]][next[1]]); // a second quick click while the dog moves is ignored
      waitFor(() -> frame.idog==next[0] & frame.jdog==next[1]);
    }
    waitFor(() -> frame.playb.isEnabled());
    assertFalse(frame.loosegame);
    assertTrue(frame.homeb.isEnabled());
    List<String> lines = Files.readAllLines(historyFile(3).toPath());
    // One line per number from 2 to 9 as "tries,successes", so a win with 3 turns the second line
    // into "1,1".
    assertEquals(List.of("0,0", "1,1", "0,0", "0,0", "0,0", "0,0", "0,0", "0,0"), lines);
  }

  @Test
  void wrongStoneLosesThenHomeKeepsTheChoiceAndPlaysAgain() throws Exception {
    open(4);
    play(7);
    int[] wrong = neighbour(false);
    int i = frame.idog;
    int j = frame.jdog;
    int y = frame.cellLabel[wrong[0]][wrong[1]].getY();
    click(frame.cellLabel[wrong[0]][wrong[1]]);
    waitFor(() -> frame.playb.isEnabled());
    assertTrue(frame.loosegame);
    assertEquals(i, frame.idog);
    assertEquals(j, frame.jdog);
    // A sinking stone moves down, so its Y grows.
    assertTrue(frame.cellLabel[wrong[0]][wrong[1]].getY()>y); // the stone sank
    List<String> lines = Files.readAllLines(historyFile(4).toPath());
    // The loss with 7 counts a try but no success on the sixth line.
    assertEquals(List.of("0,0", "0,0", "0,0", "0,0", "0,0", "1,0", "0,0", "0,0"), lines);

    frame.homeb.doClick();
    // Home moves the board off screen to a negative X but keeps the chosen number ticked, so Play
    // works at once.
    assertTrue(frame.cellLabel[1][1].getX()<0);
    assertEquals(0, frame.backgroundPanel.getX());
    assertSame(frame.accept2Icon, frame.acceptchoicenumLabel[7].getIcon());
    assertTrue(frame.playb.isEnabled());
    frame.playb.doClick();
    assertTrue(frame.cellLabel[1][1].getX()>0);
    assertEquals(7, frame.cellnumber[frame.idog][1]);
  }

  @Test
  void historyShowsSuccessesOfTriesWithBars() throws Exception {
    open(5);
    writeHistory(5, "2,1\n3,3\n0,0\n0,0\n0,0\n0,0\n0,0\n0,0\n");
    frame.historyb.doClick();
    assertEquals(" 1 / 2 ", frame.numsuccessLabel[2].getText());
    assertEquals(Color.red, frame.triesPanel[2].getBackground());
    // "2,1" means 2 tries and 1 success, so the bar is half as wide; the delta of 1 allows integer
    // rounding.
    assertEquals(frame.triesPanel[2].getWidth()/2, frame.successPanel[2].getWidth(), 1);
    assertEquals(" 3 / 3 ", frame.numsuccessLabel[3].getText());
    assertEquals(Color.yellow, frame.triesPanel[3].getBackground());
    assertEquals(frame.triesPanel[3].getWidth(), frame.successPanel[3].getWidth());
    assertEquals(" 0 / 0 ", frame.numsuccessLabel[9].getText());
    // With no tries, the success bar is placed off screen.
    assertTrue(frame.successPanel[9].getX()<0);
  }

  @Test
  void clearHistorySetsEveryNumberToNought() throws Exception {
    open(6);
    writeHistory(6, "4,2\n4,2\n4,2\n4,2\n4,2\n4,2\n4,2\n4,2\n");
    frame.newhistoryb.doClick();
    frame.historyb.doClick();
    for(int i=2;i<10;i++)
      assertEquals(" 0 / 0 ", frame.numsuccessLabel[i].getText());
  }

  @Test
  void instructionsAndHelpEnableTheirButtonsAgain() throws Exception {
    open(7);
    frame.instructions1b.doClick();
    waitFor(() -> !frame.instructions1b.isEnabled());
    click(frame.acceptchoicenumLabel[2]);
    frame.playb.doClick();
    waitFor(() -> frame.instructions1b.isEnabled());
    frame.instructions1b.doClick(); // again while the dog walks in: it still reaches the bank
    waitFor(() -> frame.dogatriver);
    assertTrue(frame.helpb.isEnabled());
    frame.helpb.doClick();
    waitFor(() -> !frame.helpb.isEnabled());
    waitFor(() -> frame.helpb.isEnabled() & frame.instructions2b.isEnabled() & frame.instructions3b.isEnabled());
  }

  @Test
  void otherLoaderEntryHandsBackToTheLoader() throws Exception {
    String java = new File(System.getProperty("java.home"), "bin/java").getPath();
    // The game runs in a child JVM; AppLauncher starts the loader with inheritIO, so the loader's
    // line reaches this child's output, merged here with its errors.
    Process p = new ProcessBuilder(java, "-cp", "classes" + File.pathSeparator + "test-classes",
        "-Dlvl=1", "-Dcase=2", "-Dpage=3", "-Dchoice=4", "-DfromwhereLoader=5", "-Dusr=8", "Epollaplasiazo5")
        .redirectErrorStream(true).start();
    // readAllBytes returns only at end of stream, after both the child and the loader it started
    // have closed the shared output.
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor());
    // Every value passes through unchanged, and app carries the game's class name.
    assertTrue(out.contains("EnLoader app=Epollaplasiazo5 lvl=1 case=2 page=3 choice=4 fromwhereLoader=5 usr=8"), out);
  }
}
