/*
 * Runs a multiplication-path game in one full-screen Swing frame. The player picks a number from 2
 * to 9, and a dog must cross an 8 by 6 grid of stones by stepping only onto the next multiple of
 * that number, starting from the number itself on the top row. The constructor builds the
 * components and adds them to a null-layout frame, and screens are switched by moving components
 * on or off screen with setBounds: screenForChoices shows the picker and history, screenForPlay
 * hides it, and imagesrun builds a fresh board by repeating makecells until it yields a valid
 * ten-cell path and then calling completecellnums to fill the other cells with decoys. Worker
 * threads animate the dog and play audio, and they coordinate with click handling through the
 * volatile flags wait, endgame, dogatriver and isgivinginstructions. Per-number tries and
 * successes live in the tries and successes arrays and are saved as one "tries,successes" line per
 * number in a per-user text file through HistoryData.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Random;
import java.util.Scanner;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * Acts as its own ActionListener for the buttons; actionPerformed tells them apart by comparing
 * the event source against each button field.
 */
class NewFrame extends JFrame implements ActionListener {

	public final static String APP_ID = "Epollaplasiazo5";

  /**
   * Shared instance used for reads; every write creates a fresh HistoryData, and because Formatter
   * truncates an existing file, each write rewrites the whole file.
   */
  public final HistoryData history = new HistoryData();

  public void readHistoryFile() {
      history.readhistoryfile();
  }
  public void writeHistoryFile(int num) {
  	history.writehistoryfile(num); 
  }

   /**
    * Launch parameters read from system properties in the constructor and handed back unchanged to
    * AppLauncher when leaving; fromwhereLoader also decides whether the choice screen opens, and
    * userId names the history file.
    */
   private final int level;
   private final int case1;
   private final int page;
   private final int choice;
   private final int fromwhereLoader;
   private final int userId;
   
   /**
    * Relative path; HistoryData prefixes it with "Files/" before resolving it through
    * DataPaths.getDataFile, so user 3 maps to Files/EData5/history3.txt.
    */
   String filenameSt; // history data file for this user
   private Formatter output;
   /**
    * Scale factors from a 1366 by 768 design space to the actual frame size, set by adjustscreen;
    * every position and size below is a design value multiplied by one of these.
    */
   float xpixel, ypixel;
   /**
    * Scratch outputs of findtheposition and findIconsizes; each call overwrites them, so they must
    * be read right after the call that set them and before the next one.
    */
   int fontSize, xpos, ypos, xwidth, yheight, xIconWidth, yIconHeight, screenW, screenH;
   float ratio;
   
  /**
   * Indexed by the chosen number; the screen, the file and the writers use indexes 2 to 9.
   */
  int [] tries = new int [10];
  int [] successes = new int [10];
  /**
   * Board values indexed [column][row]; columns 1..8 and rows 1..6 are playable, while indexes 0
   * and 9 for columns and 0 and 7 for rows stay zero, so neighbour lookups at the grid edges read
   * 0 instead of leaving the array.
   */
  int [][] cellnumber = new int [10][8];
  /**
   * Decoys chosen by agivevaluetocell and bgivevaluetocell, held apart until completecellnums
   * copies them in, so each decoy is checked against the path values alone.
   */
  int [][] newcellnumber = new int [10][8];
  /**
   * Counts of sideways and backward moves taken so far while makecells builds a path; makecells
   * caps them so that the path ends on row 6 exactly at step 10.
   */
  int frontsteps, backsteps, sidesteps;
  /**
   * Grid column and row of the path head while makecells builds the route.
   */
  int xdogpos, ydogpos;
  /**
   * Pixel left edge of each column 1..8 and top edge of each row 1..6; index 0 is not filled.
   */
  int[] xcellLabel = new int[9];
  int[] ycellLabel = new int[7];
  int cellwidth, cellheight;
  /**
   * xdog and ydog are the dog's pixel position, moved by the animation threads; stepnum is the
   * direction of the clicked move (1 left, 2 the row below, 3 right, 4 the row above) and
   * stepbefore the previous one, used to decide whether the sprite must turn first.
   */
  int xdog, ydog, dogawidth, dogaheight, dogbwidth, dogbheight, stepnum, stepbefore;
  /**
   * idog and jdog are the dog's grid cell, currentnumber is the value it stands on, and
   * firstmultiple is the number the player chose, 0 until the first pick.
   */
  int idog, jdog, currentnumber, firstmultiple, Level;

  /**
   * 1 while the choice screen is shown and 2 during play; set by the play and home buttons and
   * read when the window closes.
   */
  int fromwhere;
  JButton  playb,exitb,helpb,homeb,instructions1b,instructions2b,instructions3b,instructions4b;
  JButton historyb, newhistoryb;
    JButton button [];
  /**
   * Number images indexed 1..10 with slot 0 empty: IconY and IconG are scaled to cell size, while
   * Icon2G and IconNum are button-sized variants.
   */
  Icon    [] IconY,IconG,Icon2G,IconNum;
  Icon IconNull;
  ImageIcon byeIcon,playIcon,helpIcon,stepIcon,dogIcon, instructionsIcon, backgroundIcon, homeIcon,
    accept1Icon, accept2Icon;
  JLabel backgroundLabel, cellLabel[][], cellnumberLabel[][], dogLabel[],helpnumLabel,choice1Label,
     choice2Label,text1Label,text2Label,text3Label, explainLabel, explain2Label;
  JLabel[] numberLabel, numsuccessLabel, acceptchoicenumLabel, choicenumLabel;
  JPanel backgroundPanel, historyPanel, choice1Panel, choice2Panel, textPanel,explainPanel,
      explain2Panel;
  JPanel [] successPanel,triesPanel, numsuccessPanel;
  /**
   * Marks which numbers have been ticked; once any of 2..9 is set, existonesellectednum keeps the
   * play button enabled on the choice screen.
   */
  boolean[]  sellectednum  =  new  boolean[11];
  /**
   * Scanner opened by HistoryData.openfileRead and consumed by the readRecords methods; set back
   * to null when the file is closed or cannot be opened.
   */
  Scanner input;
  /**
   * Written by worker threads and read on the event thread, hence volatile: wait blocks cell
   * clicks while the dog enters or moves, endgame blocks them after a win or loss, loosegame marks
   * a loss, dogatriver tells instruction threads whether to re-enable help, isgivinginstructions
   * holds dogentering until a clip ends, and errorisfound drives the retry loop in imagesrun.
   */
  volatile boolean endgame, wait, errorisfound, loosegame, dogatriver, isgivinginstructions;

  /**
   * Builds the components, adds them to the null-layout frame and parks most of them off screen;
   * later screens only reposition them. adjustscreen must run before any coordinate or icon size
   * is computed, because those all read xpixel and ypixel.
   */
  public NewFrame(){
    // Absent properties default to 0; Integer.parseInt throws NumberFormatException if a property
    // holds a non-number.
    level=Integer.parseInt(System.getProperty("lvl", "0"));
    case1=Integer.parseInt(System.getProperty("case", "0"));
    page=Integer.parseInt(System.getProperty("page", "0"));
    choice=Integer.parseInt(System.getProperty("choice", "0"));
    fromwhereLoader=Integer.parseInt(System.getProperty("fromwhereLoader", "0"));
    userId=Integer.parseInt(System.getProperty("usr", "0"));
    filenameSt = "EData5/history" + Integer.toString(userId) + ".txt";
    fromwhere=1;
    // Closing is routed through the listener below: both screens return through AppLauncher with
    // the original launch parameters, and any exception from that call is swallowed.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent windowEvent) {
          switch(fromwhere) {
            case 1:
              try {
                AppLauncher.returnToEnLoaderAndExit(Epollaplasiazo5.class, level,case1,page,choice, 
                    fromwhereLoader,userId);
              } catch(Exception e) {}
              break;
            case 2:
              try {
                AppLauncher.returnToEnLoaderAndExit(Epollaplasiazo5.class, level,case1,page,choice, 
                    fromwhereLoader,userId);
              } catch(Exception e) {}
          }
        }
    });

    // Equals 768 / 1366, the height-to-width shape of the design space; adjustscreen sets it again
    // before using it.
    ratio = 0.56222546f;
    adjustscreen();
    setVisible(true);
    setSize(screenW,screenH);
    // With a null layout, every component is placed only by explicit setBounds calls.
    setLayout(null);

    // Columns are 66 design pixels apart and rows 57, so column 1 starts at x 636 and column 8 at
    // x 1098 before scaling; cells are 62 by 53, which leaves small gaps between stones.
    for(int i=1;i<9;i++)
      xcellLabel[i] = (int)((570+i*66) *xpixel);

    for(int i=1;i<7;i++)
      ycellLabel[i] = (int)((260+i*57) *ypixel);

    cellwidth = (int)(62 *xpixel);
    cellheight = (int)(53 *ypixel);
    dogawidth = (int)(58 *xpixel);
    dogaheight = (int)(40 *ypixel);
    dogbwidth = (int)(58 *xpixel);
    dogbheight = (int)(56 *ypixel);


    // findIconsizes only sets xIconWidth and yIconHeight, so each call decides the size of the
    // icons scaled after it, until the next call.
    findIconsizes(55,45);
    byeIcon = new ImageIcon(new ImageIcon("Files/Pic/bye.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

    playIcon = new ImageIcon(new ImageIcon("Files/Pic/play.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

    helpIcon = new ImageIcon(new ImageIcon("Files/Pic/help.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

    homeIcon = new ImageIcon(new ImageIcon("Files/Pic/home.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

    instructionsIcon = new ImageIcon(new ImageIcon("Files/Pic/instructions.gif").getImage()
        .getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

    findIconsizes(50,40);
    backgroundIcon = new ImageIcon(new ImageIcon("Files/Pic/base1.gif").getImage()
        .getScaledInstance(screenW,screenH,Image.SCALE_SMOOTH));

    findIconsizes(30,30);
    accept1Icon = new ImageIcon(new ImageIcon("Files/Pic/tickoff.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

    accept2Icon = new ImageIcon(new ImageIcon("Files/Pic/tick.gif").getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

    IconY = new Icon[11];
    IconG = new Icon[11];
    Icon2G = new Icon[11];
    IconNum = new Icon[11];
    // For each number 1..10, the green and yellow images are each scaled twice: once to the size
    // from the preceding findIconsizes and once to cell size for the board.
    for(int i=1;i<11;i++){
      String inum = Integer.toString(i);
      String filename = "Files/Pic/numberG" + inum + ".gif";
      findIconsizes(60,47);
      Icon2G [i] = new ImageIcon(new ImageIcon(filename).getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

      IconG [i] = new ImageIcon(new ImageIcon(filename).getImage().getScaledInstance(cellwidth,cellheight,Image.SCALE_SMOOTH));

      filename = "Files/Pic/numberY" + inum + ".gif";
      findIconsizes(48,40);
      IconNum [i] = new ImageIcon(new ImageIcon(filename).getImage().getScaledInstance(xIconWidth,yIconHeight,Image.SCALE_SMOOTH));

      findIconsizes(60,47);
      IconY [i] = new ImageIcon(new ImageIcon(filename).getImage().getScaledInstance(cellwidth,cellheight,Image.SCALE_SMOOTH));
    }

    IconNull = new ImageIcon(new ImageIcon("Files/Pic/NumberNull.gif").getImage().getScaledInstance(screenW,screenH,Image.SCALE_SMOOTH));

    stepIcon = new ImageIcon(new ImageIcon("Files/Pic/stepB.gif").getImage().getScaledInstance(cellwidth,cellheight,Image.SCALE_SMOOTH));

    // Four dog sprites indexed 1..4: the animations alternate 1 and 3 for walking, use 2 for moves
    // between rows, 3 for facing right and 4 for facing left.
    dogLabel = new JLabel[5];
    for(int i=1;i<5;i++){
      String inum = Integer.toString(i);
      String filename = "Files/Pic/dog" + inum + ".gif";
      dogIcon = new ImageIcon(new ImageIcon(filename).getImage().getScaledInstance(dogawidth,dogaheight,Image.SCALE_SMOOTH));

      dogLabel[i] = new JLabel(dogIcon);
    }

    playb = new JButton(playIcon);
    exitb = new JButton(byeIcon);
    helpb = new JButton(helpIcon);
    homeb = new JButton(homeIcon);
    instructions1b = new JButton(instructionsIcon);
    instructions2b = new JButton(instructionsIcon);
    instructions3b = new JButton(instructionsIcon);
    button = new JButton[11];
    for(int i=1;i<11;i++){
      button[i] = new JButton(IconY[i]);
    }
    backgroundLabel  = new JLabel(backgroundIcon);
    helpnumLabel = new JLabel(IconG[2]);
    // Stone images and the text labels that carry each cell's number, both indexed [column][row];
    // only columns 1..8 and rows 1..6 are added to the frame.
    cellLabel = new JLabel[9][7];
    for (int i=0;i<9;i++)
      for(int j=0;j<7;j++)
        cellLabel[i][j] = new JLabel(stepIcon);

    cellnumberLabel = new JLabel[9][7];
    for (int i=0;i<9;i++)
      for(int j=0;j<7;j++)
        cellnumberLabel[i][j] = new JLabel();

    backgroundPanel = new JPanel();
    historyPanel = new JPanel();
    // Font sizes scale with xpixel, so text keeps its proportion to the design layout.
    int kat = (int)(18 * xpixel);
    historyb = new JButton("HISTORY");
    historyb.setFont (new Font("Serif", Font.PLAIN, kat));
    historyb.setForeground(Color.blue);
    historyb.addActionListener(this);
    newhistoryb = new JButton("CLEAR HISTORY");
    newhistoryb.setFont (new Font("Serif", Font.PLAIN, kat)); 
    newhistoryb.addActionListener(this);
    newhistoryb.setForeground(Color.blue);
    newhistoryb.addActionListener(this);
    
    instructions3b = new JButton(instructionsIcon);
    instructions4b = new JButton(instructionsIcon);
    textPanel  = new JPanel();
    textPanel.setSize((int)(260*xpixel),(int)(90*ypixel));
    textPanel.setBackground(Color.yellow);
    text1Label  = new JLabel();
    text2Label  = new JLabel();
    text3Label  = new JLabel();
    kat = (int) (20*xpixel);
    explain2Label = new JLabel("CHOOSE NUMBERS");
    explain2Label.setFont(new Font("Serif", Font.BOLD, kat));
    numsuccessPanel = new JPanel[10];
    numberLabel = new JLabel[10];
    numsuccessLabel = new JLabel[10];
    successPanel = new JPanel[10];
    triesPanel = new JPanel[10];
    explain2Panel = new JPanel();
    explain2Panel.setSize((int)(280*xpixel),(int)(30*ypixel));
    explain2Panel.setBackground(Color.pink);
    explainPanel = new JPanel();
    explainPanel.setSize((int)(150*xpixel),(int)(30*ypixel));
    kat = (int)(15 * xpixel);
    explainLabel = new JLabel("SUCC. / TRIES");
    explainLabel.setFont(new Font("Serif", Font.BOLD, kat));
    explainLabel.setForeground(Color.blue);


    // One history row per number 1..9: the digit image, a yellow box with the "successes / tries"
    // text, a green success bar and the yellow or red tries bar under it.
    for(int i=1;i<10;i++){
      numberLabel[i] = new JLabel(IconNum[i]);

      numsuccessPanel[i] = new JPanel();
      numsuccessPanel[i].setSize((int)(150*xpixel),(int)(40*ypixel));
      numsuccessLabel[i] = new JLabel();
      numsuccessPanel[i].setBackground(Color.yellow);

      successPanel[i] = new JPanel();
      triesPanel[i] = new JPanel();
      triesPanel[i].setSize((int)(350*xpixel),(int)(40*ypixel));
      successPanel[i].setSize((int)(350*xpixel),(int)(40*ypixel));
      successPanel[i].setBackground(Color.green);
      triesPanel[i].setBackground(Color.yellow);
    }
    choice1Panel = new JPanel();
    choice2Panel = new JPanel();
    choice1Label = new JLabel();
    choice2Label = new JLabel();
    choice1Panel.setBackground(Color.pink);
    choice2Panel.setBackground(Color.pink);
    choicenumLabel = new JLabel[11];
    acceptchoicenumLabel = new JLabel[11];
    for(int i=1;i<11;i++) {
      acceptchoicenumLabel[i] = new JLabel(accept1Icon);  
      choicenumLabel[i] = new JLabel(Icon2G[i]);
    }  

    // In a null-layout container, components added earlier paint on top, so the controls added
    // here sit above the panels and above the background label, which is added last.
    choice1Panel.add(choice1Label);
    choice2Panel.add(choice2Label);
    add(choice1Panel);
    add(choice2Panel);
    add(playb);
    playb.addActionListener(this);
    add(exitb);
    exitb.addActionListener(this);
    add(helpb);
    helpb.addActionListener(this);
    add(homeb);
    homeb.addActionListener(this);
    add(instructions1b);
    instructions1b.addActionListener(this);
    add(instructions2b);
    instructions2b.addActionListener(this);
    add(instructions3b);
    instructions3b.addActionListener(this);
    add(helpnumLabel);
    add(explainLabel);
    add(explainPanel);

    // Only numbers 2 and up get buttons and tick labels; screenForChoices positions rows 2 to 9.
    for(int i=2;i<11;i++){
      add(button[i]);
      button[i].addActionListener(this);

      add(acceptchoicenumLabel[i]);
      // A new listener instance per label; theMouseListener identifies the clicked label by the
      // event source.
      acceptchoicenumLabel[i].addMouseListener(new theMouseListener());

      add(choicenumLabel[i]);
    }
    for(int i=1;i<5;i++){
      add(dogLabel[i]);
      // Sprites wait off screen until an animation places them.
      dogLabel[i].setBounds(-1000, 0, 0, 0);
    }
    // Number labels are added before the stone labels, so the digits paint over the stones.
    for(int j=1;j<9;j++)
      for(int i=6;i>0;i--)
        add(cellnumberLabel[j][i]);

    // Within each history row, the text is added before its box and the green bar before the tries
    // bar, so the text and the success bar paint on top.
    for(int i=2;i<10;i++) {
        add(numberLabel[i]); 
        add(numsuccessLabel[i]);
        add(numsuccessPanel[i]);
        add(successPanel[i]);
        add(triesPanel[i]);
    } 

    for(int j=1;j<9;j++)
      for(int i=6;i>0;i--){
        add(cellLabel[j][i]);
        cellLabel[j][i].addMouseListener(new theMouseListener());
      }

    findtheposition(20,0,60,50);
    playb.setBounds(xpos, ypos, xwidth, yheight);

    findtheposition(85,0,60,50);
    exitb.setBounds(xpos, ypos, xwidth, yheight);

    


    add(historyb);
    add(newhistoryb);
    add(backgroundPanel);
    add(historyPanel);
    add(backgroundLabel);
    // The board background stays off screen until a round starts.
    backgroundLabel.setBounds(-1500, 0, 0, 0);
    helpb.setEnabled(false);
    // A fresh frame starts with no number ticked, so play stays disabled until one is chosen.
    for(int i=1;i<11;i++)
      sellectednum[i] = false;

    // only loader entries 7 and 4 open the choices screen; any other returns to the loader
      if(fromwhereLoader!=7&fromwhereLoader!=4) {
        try{AppLauncher.returnToEnLoaderAndExit(Epollaplasiazo5.class, level,case1,page,choice, fromwhereLoader,userId); } catch(Exception e){}
      }else {
       // call new screen for choices
        screenForChoices();
      }

  }
  /**
   * Fits a 1366:768 frame inside the screen. On screens proportionally wider than that, it fills
   * the height and sets width to height times 1366/768; otherwise it fills the width and derives
   * the height. Either way the height then drops to 96%. For 1920 by 1080, 0.5625 is not below
   * ratio, so screenW is 1920 and screenH is (int)1079.47 = 1079, then (int)1035.84 = 1035, giving
   * xpixel about 1.406 and ypixel about 1.348.
   */
  public void adjustscreen() {
    ratio = 0.56222546f;
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    int screenWidth = d.width;
    int screenHeight = d.height;
    float screenratio = (float)screenHeight/screenWidth;
    // 1366 / 768, the reciprocal of ratio.
    float ratio2 = 1.7786459f;
    if(screenratio<ratio) {
      screenH = screenHeight;
      screenW = (int)(screenH*ratio2);
      screenH = (int)(0.96*screenH);
      xpixel = screenW/1366f;
      ypixel = screenH/768f;
    }else {
      screenW = screenWidth;
      screenH = (int)(ratio*screenW);
      screenH = (int)(0.96*screenH);
      xpixel = screenW/1366f;
      ypixel = screenH/768f;
    }
  }

  /**
   * Independent ifs rather than else-if; each source matches at most one branch.
   */
  public void actionPerformed(ActionEvent event){
    if(event.getSource() == historyb)
        displayHistory();
    if(event.getSource() == newhistoryb) {
        initialiseHistory(2);
    }
    // Starts a round: hides the choice screen, shows the board background and disables navigation
    // before imagesrun builds the board; dogmove re-enables home and play when the round ends.
    if(event.getSource() == playb){
      fromwhere = 2;
      screenForPlay();
      backgroundLabel.setBounds(0, 0, screenW, screenH);
      homeb.setEnabled(false);
      playb.setEnabled(false);
      helpb.setEnabled(false);
      imagesrun();
    }
    if(event.getSource() == helpb){
        // Audio helpers run on their own threads because they sleep for the length of each clip;
        // sleeping here would freeze the event dispatch thread.
        help help1 = new help();
      new Thread(help1).start();
    }
    // Back to the choice screen; components are never removed, so the board is moved off screen
    // instead.
    if(event.getSource() == homeb){
      fromwhere = 1;
      backgroundLabel.setBounds(-1000, 0, 0, 0);
      for(int i=1;i<9;i++)
        for(int j=1;j<7;j++){
          cellLabel[i][j].setBounds(-1000, 0, 0, 0);
          cellnumberLabel[i][j].setBounds(-1000, 0, 0, 0);
        }
      screenForChoices();
    }
    // Exceptions from the return call are swallowed, as in the window listener.
    if(event.getSource() == exitb) {
      try{AppLauncher.returnToEnLoaderAndExit(Epollaplasiazo5.class, level,case1,page,choice, fromwhereLoader,userId); } catch(Exception e){}
    }
    if(event.getSource() == instructions1b){
        try {
        instructions1 instructions1 = new instructions1();
        new Thread(instructions1).start();
      } catch(Exception e){}
    }
    if(event.getSource() == instructions2b){
        instructions2 instructions2 = new instructions2();
        new Thread(instructions2).start();
    }
    if(event.getSource() == instructions3b){
      instructions3 instructions3 = new instructions3();
      new Thread(instructions3).start();
    } 
  }
  /**
   * Converts a rectangle in 1366 by 768 design coordinates into frame pixels and stores it in
   * xpos, ypos, xwidth and yheight; with xpixel 1.406 and ypixel 1.348, (20, 0, 60, 50) gives x
   * 28, y 0, width 84 and height 67.
   */
  public void findtheposition(int ax, int ay, int aw, int ah) {
    xpos = (int)(ax *xpixel);
    ypos = (int)(ay *ypixel);
    xwidth = (int)(aw *xpixel);
    yheight = (int)(ah *ypixel);  
  }
  /**
   * Same scaling for an icon size, stored in xIconWidth and yIconHeight for the next scaled image.
   */
  public void findIconsizes(int xw, int yh) {
    xIconWidth = (int)(xw*xpixel);
    yIconHeight = (int)(yh*ypixel); 
  }
  /**
   * Tries to lay a random path of ten cells from row 1 to row 6, writing stepx times firstmultiple
   * into each visited cell, so with 3 the path reads 3, 6, 9 up to 30. Ten cells means nine moves
   * whose rows net five downward, so a finished path has either four side steps and no back step,
   * or two side steps plus one back step balanced by an extra down step. errorisfound is cleared
   * only when step 10 is reached within the counter budget; otherwise imagesrun calls this again.
   */
  public void makecells() {
    Random random = new Random();
    int [] xx = new int [5];
    int [] hh = new int [5];
    int k, j, stepx, l, xi, yi, j0, lstep, counterl;
    boolean placed, found, accepted;
    // Direction table: 1 moves one column left, 2 one row down, 3 one column right, 4 one row back
    // up.
    xx[1] = -1;
    xx[2] = 0;
    xx[3] = 1;
    xx[4] = 0;
    hh[1] = 0;
    hh[2] = 1;
    hh[3] = 0;
    hh[4] = -1;
    // Clears the whole array, border included, so leftovers from the previous attempt cannot block
    // moves.
    for(l=0;l<10;l++)
      for(k=0;k<8;k++)
        cellnumber[l][k] = 0;
    backsteps = 0;
    sidesteps = 0;
    // The start column is random in 1..8 on row 1 and holds firstmultiple itself.
    xdogpos = random.nextInt(8)+1;
    cellnumber[xdogpos][1] = firstmultiple;
    stepx = 1;
    ydogpos = 1;
    lstep = 2;
    xi = xdogpos;
    yi = ydogpos;
    // counterl counts passes of all three nested loops; the outer loop stops once it reaches 200
    // and the inner ones at 1000, so a path that gets stuck ends this attempt instead of looping
    // forever.
    j0 = 2;
    counterl=1;
    while((stepx<10)&(counterl<200)) {
      counterl++;
      accepted = false;
      placed = false;
      // Directions already drawn for this move, reset for each move so that a refused direction is
      // not drawn again; once all four are used, the inner loops only run out the counter.
      boolean [] usednum;
      usednum = new boolean [5];
      for(j=1;j<5;j++)
        usednum[j] =false;
      while((placed==false)&(counterl<1000)) {
        found = false;
        counterl++;
        while((found==false)&(counterl<1000)) {
          counterl++;
          // Draws a direction weighted by zz[1..11]: left once, right once, down three times and
          // back six times out of eleven.
          int [] zz = new int[12];
          zz[1] = 1;
          zz[2] = 3;
          int step2 = 6;
          int step3 = 2;
          for(int i0=3;i0<step2;i0++) zz[i0]=2;
          for(int i0=step2;i0<step2+step3;i0++)zz[i0]=4;
          for(int i0=step2+step3;i0<12;i0++)zz[i0]=4;
          k = random.nextInt(11)+1;
          j0 = zz[k];
          if(usednum[j0]==false){
            found=true;
            usednum[j0] =true;
          }
          // On row 5, with the side-step budget spent (four side steps, or two plus a back step),
          // the draw is overridden to down, the only move that can still finish the path.
          if((ydogpos==5)&(sidesteps==4))
            j0 = 2;
          if((ydogpos==5)&(sidesteps==2)&(backsteps==1))
            j0 = 2;
        }
        // No immediate reversal: after down, back is refused (j0 < 4); after left, right is
        // refused; after right, left; after back, down.
        if(lstep==2) {
          if(j0<4)
            placed = true;
        }
        if(lstep==1)
          if(j0!=3)
            placed = true;
        if(lstep==3)
          if(j0!=1)
            placed = true;
        if(lstep==4)
          if(j0!=2)
            placed = true;

        // Refuses leaving columns 1..8 and moving next to cells already on the path: a side move
        // is refused if the cell beside or the one below it is taken, down if the cell below is
        // taken (checked above row 4), back if the cell above is taken, and any back step once one
        // has been made.
        if((j0==1)&(xdogpos==1))
          placed = false;
        if((j0==3)&(xdogpos==8))
          placed = false;
        if((j0==1)&(xdogpos>1))
          if(cellnumber[xdogpos-1][ydogpos]>0)
            placed = false;
        if((j0==1)&(xdogpos>2))
          if(cellnumber[xdogpos-1][ydogpos+1]>0)
            placed = false;
        if((j0==3)&(xdogpos<8))
          if(cellnumber[xdogpos+1][ydogpos]>0)
            placed = false;
        if((j0==3)&(xdogpos<8))
          if(cellnumber[xdogpos+1][ydogpos+1]>0)
            placed = false;
        if((j0==2)&(ydogpos<4))
          if(cellnumber[xdogpos][ydogpos+1]>0)
            placed = false;
        if((j0==4)&(ydogpos>1))
          if(cellnumber[xdogpos][ydogpos-1]>0)
            placed = false;
        if((j0==4)&(backsteps>0))
          placed = false;
      }

      // Applies the budget: a side step needs fewer than four side steps with no back step, or
      // fewer than two with one; a down step is accepted on rows 1 to 5.
      if(ydogpos==1) {
        if((j0==1)&(xdogpos>1))
          if(((sidesteps<4)&(backsteps==0))|((sidesteps<2)&(backsteps==1)))
            accepted = true;
        if((j0==3)&(xdogpos<8))
          if(((sidesteps<4)&(backsteps==0))|((sidesteps<2)&(backsteps==1)))
            accepted = true;
        if(j0==2)
          accepted = true;
      }
      if(ydogpos==2) {
        if((j0==1)&(xdogpos>1))
          if(((sidesteps<4)&(backsteps==0))|((sidesteps<2)&(backsteps==1)))
            accepted = true;
        if((j0==3)&(xdogpos<8))
          if(((sidesteps<4)&(backsteps==0))|((sidesteps<2)&(backsteps==1)))
            accepted = true;
        if(j0==2)
          accepted = true;
      }
      if((ydogpos==3)|(ydogpos==4)|(ydogpos==5)) {
        if((j0==1)&(xdogpos>1))
          if(((sidesteps<4)&(backsteps==0))|((sidesteps<2)&(backsteps==1)))
            accepted = true;
        if((j0==3)&(xdogpos<8))
          if(((sidesteps<4)&(backsteps==0))|((sidesteps<2)&(backsteps==1)))
            accepted = true;
        if(j0==2)
          accepted = true;
        // A back step from rows 3 to 5 needs an empty cell above, fewer than two side steps, and a
        // previous side move that did not end at the grid edge in its own direction.
        if((j0==4)&(cellnumber[xdogpos][ydogpos-1]==0))
          if(((lstep==1)&(xdogpos>1))|((lstep==3)&(xdogpos<8)))
            if(sidesteps<2)
              accepted = true;
      }
      // On row 5, extra cases can also accept a side step or a first back step, depending on the
      // previous move, the column, the step count and the counts so far.
      if((ydogpos==5)) {
        if(j0==1) {
          if(lstep==2) {
            if(backsteps==0)
              if(((sidesteps==0)&(xdogpos>3))|((sidesteps==1)&(xdogpos>2))|
                ((sidesteps==3)&(xdogpos>2))|(sidesteps==4)|((sidesteps==2)&(xdogpos>3)))
                accepted = true;
            if((backsteps==1)&(sidesteps<2))
              accepted = true;
          }
          if(lstep==1) {
            if(backsteps==0)
              if(((sidesteps<4)&(xdogpos>2))|(sidesteps==4))
                accepted = true;
          }
        }
        if(j0==3) {
          if(lstep==2) {
            if(backsteps==0)
              if(((sidesteps==0)&(8-xdogpos>3))|((sidesteps==1)&(8-xdogpos>2))|
                ((sidesteps==3)&(8-xdogpos>2))|(sidesteps==4)|((sidesteps==2)&(8-xdogpos>3)))
                accepted = true;
            if(backsteps==1)
              accepted = true;
          }
          if(lstep==3) {
            if(backsteps==0)
              if(((sidesteps<4)&(9-xdogpos>2))|(sidesteps==4))
                accepted = true;
          }
        }
        if(j0==2)
          if(((sidesteps==4)&(backsteps==0))|((sidesteps==2)&(backsteps==1)))
            accepted = true;
        if((j0==4)&(backsteps==0)&(sidesteps==0)){
          if(((stepx==6) & ((xdogpos==7)|(xdogpos==2)))|((stepx<7)&( (xdogpos>2)&(xdogpos<7))))
            accepted = true;
        }
      }
      // An accepted move updates the counters, moves the head and writes the next multiple; with
      // firstmultiple 4, the fifth cell gets 5 * 4 = 20.
      if(accepted==true) {
        if((j0==1)|(j0==3))
          sidesteps = sidesteps+1;
        if(j0==4)
          backsteps = backsteps+1;
        stepx = stepx+1;
        xdogpos = xdogpos+xx[j0];
        ydogpos = ydogpos+hh[j0];
        cellnumber[xdogpos][ydogpos] = stepx*firstmultiple;
        lstep  = j0;
      }
      if((stepx==10)&(counterl<1000))
        errorisfound = false;
    }
  }
  /**
   * Picks a decoy for the cell beside a path cell whose value is am. k is drawn from am + fm/2 to
   * am + fm/2 + fm - 1 (or am to am + 4 when fm is 2 or less), then redrawn while it is fm itself
   * on row 1, odd when fm is even, or exactly fm above or below a value on the path around it.
   * With fm 3 and am 6, k is 7, 8 or 9, and 9 = 6 + 3 is refused, so the decoy is 7 or 8.
   */
  public void agivevaluetocell(int i, int j, int am) {
    boolean placed = false;
    int k, l;
    Random random = new Random();
    while(placed==false) {
      l = firstmultiple;
      placed = true;
      if(firstmultiple>2)
        k = random.nextInt(firstmultiple)+am+(int)(0.5*firstmultiple);
      else
        k = random.nextInt(5)+am;
      if((j==1)&(k==firstmultiple))
        placed = false;
      if((firstmultiple%2==0)&(k%2>0))
        placed = false;
      if(k==cellnumber[i+1][j]+l)
        placed = false;
      if(k==cellnumber[i-1][j]+l)
        placed = false;
      if(k==cellnumber[i][j+1]+l)
        placed = false;
      if(k==cellnumber[i+1][j]-l)
        placed = false;
      if(k==cellnumber[i-1][j]-l)
        placed = false;
      if(k==cellnumber[i][j+1]-l)
        placed = false;
      if(k==cellnumber[i][j-1]+l)
        placed = false;
      if(k==cellnumber[i][j-1]-l)
        placed = false;
      if(k==cellnumber[i][j+1]-l)
        placed = false;
      if(placed==true)
        newcellnumber[i][j] = k;
    }
  }

  /**
   * Same draw and filters as agivevaluetocell, for the cell directly below a path cell; it checks
   * the cell above and the two beside it.
   */
  public void bgivevaluetocell(int i, int j, int am) {
    boolean placed = false;
    int k, l;
    Random random = new Random();
    while(placed==false) {
      l = firstmultiple;
      placed = true;
      if(firstmultiple>2)
        k = random.nextInt(firstmultiple)+am+(int)(0.5*firstmultiple);
      else
        k = random.nextInt(5)+am;
      if((j==1)&(k==firstmultiple))
        placed = false;
      if((firstmultiple%2==0)&(k%2>0))
        placed = false;
      if(k==cellnumber[i][j-1]+l)
        placed = false;
      if(k==cellnumber[i-1][j]+l)
        placed = false;
      if(k==cellnumber[i+1][j]+l)
        placed = false;
      if(k==cellnumber[i][j-1]-l)
        placed = false;
      if(k==cellnumber[i-1][j]-l)
        placed = false;
      if(k==cellnumber[i+1][j]-l)
        placed = false;
      if(placed==true)
        newcellnumber[i][j] = k;
    }
  }

  /**
   * Turns the bare path into a full board. Empty left, right and lower neighbours of path cells
   * get decoys, each cell at most once because newcellnumber is checked first; the decoys are
   * copied into empty cells; then every cell still empty gets a random value from fm to 11 * fm -
   * 1. Top-row fill values must exceed fm, so the start cell stays the only fm on row 1, which
   * imagesrun relies on to find idog.
   */
  public void completecellnums() {
    int i, j, k;
    Random random = new Random();
    for(j=0;j<7;j++)
      for(i=0;i<10;i++)
        newcellnumber[i][j] = 0;
    for(j=1;j<7;j++)
      for(i=1;i<9;i++) {
        if(cellnumber[i][j]>0) {
          if((i>1)&(cellnumber[i-1][j]==0)&(newcellnumber[i-1][j]==0))
            agivevaluetocell(i-1,j,cellnumber[i][j]);
          if((i<8)&(cellnumber[i+1][j]==0)&(newcellnumber[i+1][j]==0))
            agivevaluetocell(i+1,j,cellnumber[i][j]);
          if((j<6)&(cellnumber[i][j+1]==0)&(newcellnumber[i][j+1]==0))
            bgivevaluetocell(i,j+1,cellnumber[i][j]);
        }
      }
    for(i=1;i<9;i++)
      for(j=1;j<7;j++)
        if(cellnumber[i][j]==0)
          cellnumber[i][j] = newcellnumber[i][j];
    for( i=1;i<9;i++)
      for( j=1;j<7;j++){
        if(cellnumber[i][j]==0) {
          k = random.nextInt(10*firstmultiple)+firstmultiple;
          if(j>1) {
            k = random.nextInt(10*firstmultiple)+firstmultiple;
            cellnumber[i][j]=k ;
          }
          if(j==1) {
            while(cellnumber[i][j]==0) {
              k = random.nextInt(10*firstmultiple)+firstmultiple;
              if(k>firstmultiple)
                cellnumber[i][j]=k ;
            }
          }
        }
      }
  }
  /**
   * Builds and shows a new round: repeats makecells until a path is found, fills the board, resets
   * the round flags, draws the values on the stones, places the play-screen buttons disabled and
   * starts the dog's entry animation, which opens the board for clicks when it ends.
   */
  public void imagesrun() {
    int i, j;
    errorisfound = true;
    while(errorisfound==true)
      makecells();
    // The start is the only top-row cell equal to firstmultiple, so this finds the dog's column.
    for(i=1;i<9;i++) {
      if(cellnumber[i][1]==firstmultiple)
        idog = i;
    }
    completecellnums();
    jdog = 1;
    // The dog starts on firstmultiple, so the first correct cell holds twice that number.
    currentnumber = firstmultiple;
    endgame = false;
    loosegame = false;
    // Cells ignore clicks until dogentering clears wait.
    wait = true;
    dogatriver = false;
    isgivinginstructions = false;
    int katb = (int)(40*xpixel);
    for( i=1;i<9;i++)
      for( j=1;j<7;j++) {
        String sp = Integer.toString(cellnumber[i][j]);
        cellLabel[i][j].setBounds(xcellLabel[i], ycellLabel[j], cellwidth, cellheight);
        cellnumberLabel[i][j].setBounds(xcellLabel[i], ycellLabel[j], cellwidth, cellheight);
        cellnumberLabel[i][j].setFont (new Font("Serif", Font.BOLD, katb));
        cellnumberLabel[i][j].setForeground(Color.blue);
        cellnumberLabel[i][j].setHorizontalAlignment(JLabel.CENTER);
        cellnumberLabel[i][j].setVerticalAlignment(JLabel.CENTER);
        cellnumberLabel[i][j].setText(sp);
      }
    helpnumLabel.setBounds(-1000, 0, 0, 0);
    for(i=1;i<5;i++){
      dogLabel[i].setBounds(-1000, 0, 0, 0);
      dogLabel[i].setBounds(-1000, 0, 0, 0);
    }
    findtheposition(20,120,60,50);
    instructions2b.setBounds(xpos, ypos, xwidth, yheight);
    findtheposition(20,180,60,50);
    instructions3b.setBounds(xpos, ypos, xwidth, yheight);
    findtheposition(20,240,60,50);
    helpb.setBounds(xpos, ypos, xwidth, yheight);
    instructions1b.setEnabled(false);
    instructions2b.setEnabled(false);
    instructions3b.setEnabled(false);
    // Matches the vertical sprite that dogentering leaves showing, so a first move down needs no
    // turn frame.
    stepbefore = 2;
    dogentering dogentering = new dogentering();
    new Thread(dogentering).start();
  }
    
  /**
   * Parks the history rows and headings off screen when clear is 1; any other value leaves them as
   * they are.
   */
  public void clearHistoryDisplay(int clear) {
    if(clear==1) {
      for(int i=1;i<10;i++) {
        numberLabel[i].setBounds(-400, 0, 50, 50);  
        numsuccessPanel[i].setBounds(-400, 0, 50, 50); 
        numsuccessLabel[i].setBounds(-400, 0, 50, 50); 
        successPanel[i].setBounds(-400, 0, 50, 50);
        triesPanel[i].setBounds(-400, 0, 50, 50); 
      }
      explainPanel.setBounds(-1000, 0, 0, 0);
      explainLabel.setBounds(-1000, 0, 0, 0);
      explain2Panel.setBounds(-1000, 0, 0, 0);
      explain2Label.setBounds(-1000, 0, 0, 0);
    }
  }
  /**
   * Hides everything that belongs to the choice screen and puts the home button at design x 145;
   * imagesrun places the board afterwards.
   */
  public void screenForPlay() {
    clearHistoryDisplay(1); 
     // also vanishes clear history and history buton as we are on play screen
    backgroundPanel.setBounds(-3000, 0, 0, 0);
    historyPanel.setBounds(-3000, 0, 0, 0);
    choice1Panel.setBounds(-3000, 0, 0, 0);
    historyb.setBounds(-400, 0, 0, 0);
    newhistoryb.setBounds(-400, 0, 0, 0);

    choice2Panel.setBounds(-3000, 0, 0, 0);
    textPanel.setBounds(-1000, 0, 0, 0);
    text1Label.setBounds(-1000, 0, 0, 0);
    text2Label.setBounds(-1000, 0, 0, 0);
    text3Label.setBounds(-1000, 0, 0, 0);

    backgroundPanel.setBounds(-1000, 0, 0, 0);
    historyPanel.setBounds(-1000, 0, 0, 0);

    for(int i=1;i<11;i++) {
      acceptchoicenumLabel[i].setBounds(-1000, 0, 0, 0);
      choicenumLabel[i].setBounds(-1000, 0, 0, 0);
    }
    findtheposition(145,0,60,50);
    homeb.setBounds(xpos, ypos, xwidth, yheight);
  }
  /**
   * Hides the history rows, zeroes the counts for numbers 2..9 and rewrites the file as eight
   * "0,0" lines through a new HistoryData. The read paths pass 1 when no usable history exists,
   * and the clear button passes 2.
   */
  public void initialiseHistory(int isactual) {
    for(int i=2;i<10;i++) {
      numberLabel[i].setBounds(-400, 0, 50, 50);  
      numsuccessPanel[i].setBounds(-400, 0, 50, 50); 
      numsuccessLabel[i].setBounds(-400, 0, 50, 50); 
      successPanel[i].setBounds(-400, 0, 50, 50);
      triesPanel[i].setBounds(-400, 0, 50, 50); 
    }
    explainLabel.setBounds(-1000, 0, 0, 0);
    explainPanel.setBounds(-1000, 0, 0, 0);
    for(int i=2;i<10;i++){
      successes[i] = 0;
      tries[i] = 0;
    }
    HistoryData data = new HistoryData();
    data.openfile();
      for(int i=2;i<10;i++){
        data.addRecord(0,0);  
      }
    if(isactual==1)
      data.closefile();
  }
  public void Dealwritehistoryfile(int resp, int num) {
    history.readhistoryfile();
    tries[num] = tries[num]+1;
    if(resp==1)
      successes[num] += 1;
    HistoryData data = new HistoryData();
    data.openfile();
    for(int i=2;i<10;i++) {
      data.addRecord(tries[i], successes[i]);
    }
    data.closefile();
  }
  /**
   * Parses the open input Scanner into tries and successes from index 2: characters are scanned up
   * to the first comma for tries, and the rest of the line is taken as successes. Every line, even
   * an empty one, advances the index; if the last line read is empty, or there were none, the
   * history is reset.
   */
  public void readRecords() {
    int i = 1;
    int p = 0;
    boolean b;
    int len = 0;
    while(input.hasNextLine()) {
      i += 1;
      String st = input.nextLine();
      len = st.length();
      b = false;
      int s = 0;
      p = 0;
      if(len>0) {
        while(b==false) {
          String es = st.substring(p,p+1);
          if(es.equals(",")) {
            b = true;
            tries[i] = Integer.parseInt(st.substring(s,p));
            s = p + 1;
          }
          p += 1;
        }
      }
      if (len>0) { 
        successes[i] = Integer.parseInt(st.substring(s,len));
      }
    }
    if(len==0)
      initialiseHistory(1);
  }
  /**
   * Reloads the history from the file and draws one row per number 2..9: the digit, a "successes /
   * tries" box and a bar whose green part shows the success share.
   */
  public void displayHistory() {
    int [] ftries = new int[10];
    int [] fsuccesses = new int[10];
    history.readhistoryfile();
    for(int j=1;j<10;j++){
      ftries[j] = 0;
      fsuccesses[j] = 0;
    }
    for(int j=1;j<10;j++){
      ftries[j] = ftries[j] + tries[j];
      fsuccesses[j] = fsuccesses[j] + successes[j];
    }
    // The heading box is at design x 790 and its text at 800, reusing the y, width and height just
    // computed.
    findtheposition(790,70,150,30);

    explainPanel.setBounds(xpos, ypos, xwidth, yheight);
    xpos = (int)(800 *xpixel);
    explainLabel.setBounds(xpos, ypos, xwidth, yheight);
    int posdiff = (int)(60 *ypixel);
    int kati = (int) (22*xpixel);
    // Rows are 60 design pixels apart, so number 2 sits at design y 135 and number 9 at 555.
    for(int i=2;i<10;i++){
      findtheposition(720,135,48,40);         
      numberLabel[i].setBounds(xpos, ypos + (i-2)*posdiff, xwidth, yheight);
      numberLabel[i].setForeground(Color.blue);

      findtheposition(790,138,150,34);
      numsuccessPanel[i].setBounds(xpos, ypos + (i-2)*posdiff, xwidth, yheight);
      String succ = Integer.toString(fsuccesses[i]);
      String tr = Integer.toString(ftries[i]);
      numsuccessLabel[i].setFont (new Font("Serif", Font.BOLD, kati));
      numsuccessLabel[i].setForeground(Color.blue);
      String sp = " " + succ + " / " + tr + " ";
      // Estimates the text as 10 design pixels per character to centre it in the 150-wide box: " 3
      // / 4 " has 7 characters, so ft is 70 scaled and the text starts 75 - 35 = 40 design pixels
      // in.
      float ft = sp.length();
      ft = ft * xpixel * 10f;
      numsuccessLabel[i].setText(sp);
      xpos +=  (int)(75*xpixel - ft/2f);
      numsuccessLabel[i].setBounds(xpos, ypos  + (i-2)*posdiff, xwidth, yheight);

      // The tries bar spans 350 design pixels and turns red as soon as any try failed; the green
      // bar is hidden until it is sized below.
      findtheposition(960,138, 350, 34);
      triesPanel[i].setBounds(xpos, ypos + (i-2)*posdiff, xwidth, yheight);
      successPanel[i].setBounds(-1000, 0, 0, 0);
      triesPanel[i].setBackground(Color.yellow);
      // Drawn only when there are tries, which keeps the ratio defined; 3 successes of 4 tries
      // gives 0.75, a green bar of 262 design pixels over red.
      if(ftries[i]>0) {
          float g1  = fsuccesses[i];
          float g2  = ftries[i];
          if(g2>g1)
              triesPanel[i].setBackground(Color.red);
          float g3  = g1/g2;
          xwidth = (int)(g3*xwidth);
          successPanel[i].setBounds(xpos, ypos + (i-2)*posdiff, xwidth, yheight);
      }
    }    
  }
  /**
   * Lays out the choice screen: a gray left half with the two prompt lines and the tick labels for
   * 2..9, and a light-gray right half with the history buttons; play-screen controls are shrunk to
   * nothing or parked.
   */
  public void screenForChoices() {
    clearHistoryDisplay(1); 
    if(!existonesellectednum()) // check if user have sellected a 
//       multiple with which to play before playing
        playb.setEnabled(false);
    findtheposition(20,60,60,50);
    instructions1b.setBounds(xpos, ypos, xwidth, yheight);
    homeb.setBounds(0, 0, 0, 0);
    instructions1b.setEnabled(true);   
    instructions2b.setEnabled(false);
    instructions3b.setEnabled(false);
    helpb.setEnabled(false);

    instructions2b.setBounds(0, 0, 0, 0);
    instructions3b.setBounds(0, 0, 0, 0);
    instructions4b.setBounds(0, 0, 0, 0);
    helpb.setBounds(0, 0, 0, 0);
    textPanel.setBounds(-1000, 0, 200, 90);
    // The frame is split into two halves, and the history rows drawn by displayHistory fall in the
    // right one.
    backgroundPanel.setBounds(0, 0, screenW/2, screenH);
    backgroundPanel.setBackground(Color.gray);
    historyPanel.setBackground(Color.lightGray);
    historyPanel.setBounds(screenW/2, 0, screenW/2, screenH);
    findtheposition(125,60,520,30);
    choice1Panel.setBounds(xpos, ypos, xwidth, yheight);
    findtheposition(125,90,520,30);
    choice2Panel.setBounds(xpos, ypos, xwidth, yheight);
    int katt = (int) (18*xpixel);
    choice1Label.setFont (new Font("Serif", Font.BOLD, katt));
    choice1Label.setForeground(Color.blue);
    choice1Label.setText("CHOOSE THE NUMBER YOU WANT TO");
    choice2Label.setFont (new Font("Serif", Font.BOLD, katt));
    choice2Label.setForeground(Color.blue);
    choice2Label.setText("PRACTICE ON IT'S MULTIPLES");

    // Choice rows are 60 design pixels apart, so number 2 sits at design y 140 and 9 at 560, with
    // the number image at x 285 and its tick at x 360.
    for(int i=2;i<10;i++){
    findtheposition(285,20 + (i)*60,70,60);
    choicenumLabel[i].setBounds(xpos, ypos, xwidth, yheight);

    findtheposition(360,20 + (i)*60,70,60);
    acceptchoicenumLabel[i].setBounds(xpos, ypos, xwidth, yheight);
    }      

    findtheposition(740,20,150,30);
    historyb.setBounds(xpos, ypos, xwidth, yheight);

    findtheposition(910,20,250,30);
    newhistoryb.setBounds(xpos, ypos, xwidth, yheight);

    clearHistoryDisplay(1);
  }
  /**
   * Wraps the per-user history file: openfile, addRecord and closefile write it through a
   * Formatter, while openfileRead, readRecords and closefileRead read it through the outer class's
   * input Scanner. Writers create a new instance for each write, and each write replaces the
   * file's contents.
   */
  class HistoryData { 
    private Formatter output;
    /**
     * Returns 0 on success and 1 on failure, leaving output null so that addRecord writes nothing.
     */
    public int openfile() {
        try { 
        File targetFile = DataPaths.getDataFile("Files/" + filenameSt);
          output = new Formatter(targetFile);
        }
        catch(Exception e) {
            output = null;
          return 1;
        }
      return 0;
    }
    /**
     * Sets output back to null, so a second close does nothing.
     */
    public void closefile() { 
      if(output != null) {
          output.close();
          output = null;
      } 
    }
    /**
     * Returns 1 and leaves input null when the file does not exist; only FileNotFoundException is
     * caught.
     */
    public int openfileRead() {
        try { 
        File targetFile = DataPaths.getDataFile("Files/" + filenameSt);
        input = new Scanner(targetFile, "UTF-8");
      }
      catch(FileNotFoundException e) {
          input = null;
        return 1;
      } 
      return 0;
    } 
    public void closefileRead() {
      if(input != null) {
          input.close();
          input = null;
      }
    } 
    /**
     * A missing file is treated as an empty history and is recreated with zero counts.
     */
    public void readhistoryfile(){
        int p = openfileRead();
        if(p==0) {
            readRecords();
            closefileRead();
        }else{  
            initialiseHistory(1);
        }
    }
    /**
     * Rewrites the file with one line per index from 1 to num - 1, taken from the current tries
     * and successes arrays; with num 10 that is nine lines.
     */
    public void writehistoryfile(int num) {
      HistoryData data = new HistoryData();  // create data
      data.openfile(); // open it 

      for(int i=1;i<num;i++){
        data.addRecord(tries[i], successes[i]);
      }
      data.closefile();

    }
    /**
     * Skips empty lines and numbers the others from index 2, so the first stored line belongs to
     * number 2. A line without a comma still takes an index but leaves its counts unchanged;
     * Integer.parseInt throws on non-numeric text, and trim allows spaces around the comma.
     */
    public void readRecords() {
      int rn = 1;
      int i = 0;
      if(input == null) {
        initialiseHistory(1);
        return;
      }
      while (input.hasNextLine()) { // read "tries,successes" lines
        String line = input.nextLine();
        if(line.length()==0)
          continue;
        rn += 1;
        i = line.indexOf(',');
        if(i < 0)
          continue;
        tries[rn] = Integer.parseInt(line.substring(0,i).trim());
        successes[rn] = Integer.parseInt(line.substring(i+1).trim());
      }
      if(rn==0) {
        initialiseHistory(1);
      }
    }
    /**
     * Writes "tries,successes" followed by the platform line separator; when the file failed to
     * open, output is null and nothing is written. Errors are reported in a dialog rather than
     * thrown.
     */
    public void addRecord(int record1, int record2) {
      try {
        if(output != null) {
          // write new record
        output.format("%d,%d%n", record1,record2);
        }
        else {
          return;
        }
      } 

      catch(Exception e) {
        JOptionPane.showMessageDialog(null, "ERROR in addRecord:\n" + e.toString());
      } 
    } // end method addRecord 
  } // end class HistoryData  

  /**
   * Plain holder for a tries and successes pair; the no-argument constructor starts both at zero.
   */
  class HistoryRecord {
    private int tries;
    private int successes;
    public HistoryRecord() {
      this(0,0);
    }
    public HistoryRecord(int t, int h) {
      setTries(t);
      setSuccesses(h);
    }
    public void setTries(int t) { 
      tries = t; // no error checking 
    }
    public int getTries() {
      return tries; 
    }
    public void setSuccesses(int h) { 
      successes = h; // no error checking 
    }
    public int getSuccesses() {
        return successes; 
    }
  } // end class HistoryRecord 
  /**
   * True if any number from 2 to 9 has been ticked; indexes 1 and 10 are not checked.
   */
  public boolean existonesellectednum() {
    boolean b  = false;
    for(int i=2;i<10;i++)
      if(sellectednum[i])
        b = true;
    return b;
  }
  class theMouseListener extends MouseInputAdapter {
    public theMouseListener(){}
    /**
     * Serves both screens: a tick-label click selects that number and enables play, and a stone
     * click, while a round is live and no move is running, becomes a direction relative to the
     * dog's cell.
     */
    public void mouseClicked(MouseEvent event) {
      for(int i=2;i<10;i++){
        if(event.getSource()==acceptchoicenumLabel[i]){
          // Unticks the previous choice first; firstmultiple starts at 0, so the first pick skips
          // this.
          if(firstmultiple>1) {
              acceptchoicenumLabel[firstmultiple].setIcon(accept1Icon);  
          }
          firstmultiple = i;
          acceptchoicenumLabel[firstmultiple].setIcon(accept2Icon);
          sellectednum[i]=true;
          playb.setEnabled(true);
        }
      }
      // endgame and wait gate the board: no moves before the dog has entered, during a move or
      // after the round ends.
      if((endgame==false)&(wait==false))
        for(int i=1;i<9;i++)
          for(int j=1;j<7;j++)
            if(event.getSource()==cellLabel[i][j]){
              // Only the four neighbours of the dog give a nonzero step: 1 left, 3 right, 2 the
              // row below, 4 the row above; any other cell, including the dog's own, is ignored.
              stepnum = 0;
              if((i==idog)&(j==jdog+1))
                stepnum = 2;
              if((i==idog+1)&(j==jdog))
                stepnum = 3;
              if((i==idog-1)&(j==jdog))
                stepnum = 1;
              if((i==idog)&(j==jdog-1))
                stepnum = 4;
  
              if(stepnum>0) {
                wait = true; // no other move until this one ends
                dogmove dogmove = new dogmove();
                new Thread(dogmove).start();
              }
            }
    }
    public void mouseDragged(MouseEvent event) {

    }
    public void mousePressed(MouseEvent event) {

    }
    public void mouseReleased(MouseEvent event) {

    }
    public void mouseEntered(MouseEvent event) {

    }
    public void mouseExited(MouseEvent event) {

    }
  } //end class theMouseListener
  // this class take params and move the dog
  class dogmove implements Runnable {
      /**
       * Carries out one clicked move on its own thread: a wrong cell sinks that stone and loses
       * the round, a right one animates the dog onto it, and reaching row 6 walks the dog off to
       * the right and wins. At the end it clears wait and, if the round is over, records the
       * result and re-enables play.
       */
      public void run() {
        try{
            int i, j, num, mov;
            boolean b  = true;
            i = idog;
            j = jdog;
            if(stepnum==1)
                i = i-1;
            if(stepnum==3)
                i = i+1;
            if(stepnum==2)
                j = j+1;
            if(stepnum==4)
                j = j-1;
            // The target must hold exactly the next multiple; with firstmultiple 7 and the dog on
            // 21, only a cell holding 28 is right.
            if(cellnumber[i][j]!=currentnumber+firstmultiple) {
              b = false;
              loosegame = true;
              endgame = true;
            }
            if(b==false) { // wrong number: the stone sinks
              endgame = true;
              // Four 50 ms frames each drop the stone 14 design pixels, 56 in all, starting from
              // the dog's row or, for a move down, one cell height lower.
              num = ydog;
              if(j>jdog)
                num = num + cellheight;
              for(int m=1;m<5;m++) {
                mov = (int)(14 * ypixel);
                num  = num+mov;
                cellLabel[i][j].setBounds(xcellLabel[i], num, cellwidth, 
                    cellheight);
                Thread.sleep(50);
              }
            }
            if(b==true) {
              currentnumber = currentnumber+firstmultiple;
              // Horizontal moves are two hops of 33 design pixels, 66 in all, which is the column
              // spacing; if the dog was not already facing that way, one 200 ms frame first shows
              // the turned sprite.
              if(stepnum==1) {
                if(stepbefore!=1) {
                  dogLabel[4].setBounds(xdog, ydog, dogawidth, dogaheight);
                  dogLabel[3].setBounds(-1000, 0, 0, 0);
                  dogLabel[2].setBounds(-1000, 0, 0, 0);
                  dogLabel[1].setBounds(-1000, 0, 0, 0);
                  Thread.sleep(200);
                }
                xdog = xdog - (int)(33*xpixel);
                ydog = ydog - (int)(20*ypixel);
                dogLabel[4].setBounds(xdog, ydog, dogawidth, dogaheight);
                dogLabel[1].setBounds(-1000, 0, 0, 0);
                dogLabel[2].setBounds(-1000, 0, 0, 0);
                Thread.sleep(200);
                xdog = xdog - (int)(33*xpixel);
                ydog = ydog + (int)(20*ypixel);
                dogLabel[4].setBounds(xdog, ydog, dogawidth, dogaheight);
                idog--;
              }
              if(stepnum==3) {
                if(stepbefore!=3) {
                  dogLabel[3].setBounds(xdog, ydog, dogawidth, dogaheight);
                  dogLabel[1].setBounds(-1000, 0, 0, 0);
                  dogLabel[2].setBounds(-1000, 0, 0, 0);
                  Thread.sleep(200);
                }
                xdog = xdog + (int)(33*xpixel);
                ydog = ydog - (int)(20*ypixel);
                dogLabel[3].setBounds(xdog, ydog, dogawidth, dogaheight);
                dogLabel[1].setBounds(-1000, 0, 0, 0);
                dogLabel[2].setBounds(-1000, 0, 0, 0);
                Thread.sleep(200);
                xdog = xdog + (int)(33*xpixel);
                ydog = ydog + (int)(20*ypixel);
                dogLabel[3].setBounds(xdog, ydog, dogawidth, dogaheight);
                idog++;
              }
              // Vertical moves go 20 then 37 design pixels, 57 in all, which is the row spacing;
              // sprite 2 is used in both directions.
              if(stepnum==2) {
                if((stepbefore==1)|(stepbefore==3)) {
                  dogLabel[2].setBounds(xdog, ydog, dogawidth, dogaheight);
                  dogLabel[4].setBounds(-1000, 0, 0, 0);
                  dogLabel[3].setBounds(-1000, 0, 0, 0);
                  Thread.sleep(200);
                }
                ydog = ydog + (int)(20*ypixel);
                dogLabel[2].setBounds(xdog, ydog, dogawidth, dogaheight);
                Thread.sleep(200);
                ydog = ydog + (int)(37*ypixel);
                dogLabel[2].setBounds(xdog, ydog, dogawidth, dogaheight);
                jdog++;
              }
              if(stepnum==4) {
                if((stepbefore==1)|(stepbefore==3)) {
                  dogLabel[2].setBounds(xdog, ydog, dogawidth, dogaheight);
                  dogLabel[4].setBounds(-1000, 0, 0, 0);
                  dogLabel[3].setBounds(-1000, 0, 0, 0);
                  Thread.sleep(200);
                }
                ydog = ydog - (int)(37*ypixel);
                dogLabel[2].setBounds(xdog, ydog, dogawidth, dogaheight);
                Thread.sleep(200);
                ydog = ydog - (int)(20*ypixel);
                dogLabel[2].setBounds(xdog, ydog, dogawidth, dogaheight);
                jdog--;
              }
              stepbefore = stepnum;
              // Row 6 is the last row: the dog drops 50 design pixels off the board, then trots
              // right in 50-pixel strides until it passes design x 1400, beyond the 1366-wide
              // frame.
              if(jdog==6) {
                helpb.setEnabled(false);
                ydog = ydog + (int)(20*ypixel);
                dogLabel[2].setBounds(xdog, ydog, dogawidth, dogaheight);
                Thread.sleep(200);
                ydog = ydog + (int)(30*ypixel);
                dogLabel[2].setBounds(xdog, ydog, dogawidth, dogaheight);
                dogLabel[2].setBounds(-1000, 0, 0, 0);
                Thread.sleep(200);
                dogatriver = false;
                num = (int)(1400*xpixel);
                // endgame is set before the walk-off, so clicks during the exit animation are
                // ignored.
                endgame = true;
                while(xdog<num)
                {
                  xdog = xdog + (int)(25*xpixel);
                  ydog = ydog - (int)(10*ypixel);
                  dogLabel[3].setBounds(xdog, ydog,dogawidth, dogaheight);
                  dogLabel[1].setBounds(-1000, 0, 0, 0);
                  Thread.sleep(200);
                  xdog = xdog + (int)(25*xpixel);
                  ydog = ydog + (int)(10*ypixel);
                  dogLabel[1].setBounds(xdog, ydog,dogawidth, dogaheight);
                  dogLabel[3].setBounds(-1000, 0, 0, 0);
                  Thread.sleep(150);
                }
              }
            }
            // Cleared after the animation finishes, so the next click can start a new move.
            wait = false;
            if(endgame==true) {         
              homeb.setEnabled(true);
              helpb.setEnabled(false);
              instructions1b.setEnabled(false);
              instructions2b.setEnabled(false);
              instructions3b.setEnabled(false);
              // A loss is recorded and a spoken prompt plays, and play is re-enabled only after
              // the 3.5 s wait; a win is recorded at once.
              if(loosegame == true) {
                  Dealwritehistoryfile(2, firstmultiple);
                  Sound.play("Files/ESounds/toplayagain.wav");       
                  Thread.sleep(3500);
              }else {
                  Dealwritehistoryfile(1, firstmultiple);
              }
              for(int m=1;m<5;m++) {
                  dogLabel[m].setBounds(-1000, 0, 0, 0);
                  dogLabel[m].setBounds(-1000, 0, 0, 0);
              }
              playb.setEnabled(true);
          }
        }catch(Exception exc) {}
      }
  } //end class dogmove
  /**
   * Walks the dog in from the left edge above row 1, drops it onto the start cell, then opens the
   * round for clicks.
   */
  class dogentering implements Runnable
  {  
    public void run()
    { 
      int mov = 26;
      // The dog starts just left of the frame, 60 design pixels above the top row.
      xdog = (int)(-10*xpixel);
      ydog = ycellLabel[1]-(int)(60*ypixel); 
      int i = 1;
      try {
        // Each pass advances 26 plus 25 design pixels while bobbing 3 up and back, alternating
        // sprites 1 and 3, until it is within 26 design pixels of the start column; x is then
        // snapped to the column.
        while(xdog<xcellLabel[idog]-(int)(26*xpixel))
        {
          xdog = xdog + (int)(mov*xpixel);
          ydog = ydog - (int)(3*ypixel);
          dogLabel[1].setBounds(xdog, ydog,dogawidth, dogaheight);
          dogLabel[3].setBounds(-1000, 0, 0, 0);
          Thread.sleep(200);
          xdog = xdog + (int)(25*xpixel);
          ydog = ydog + (int)(3*ypixel);
          dogLabel[3].setBounds(xdog, ydog,dogawidth, dogaheight);
          dogLabel[1].setBounds(-1000, 0, 0, 0);
          Thread.sleep(200);     
        }
        xdog = xcellLabel[idog];
        dogLabel[2].setBounds(xdog, ydog,dogawidth, dogaheight);
        dogLabel[3].setBounds(-1000, 0, 0, 0);
        Thread.sleep(200);
        // Three 20-pixel drops, 60 in all, undo the starting offset above row 1, up to rounding.
        for(i=1;i<4;i++)
        {   
          ydog = ydog + (int)(20*ypixel);
          dogLabel[2].setBounds(xdog, ydog,dogawidth, dogaheight);  
          Thread.sleep(200);
        }
        // Spins until a clip that set isgivinginstructions has finished, so help and clicks open
        // only afterwards.
        while(isgivinginstructions) {}
        helpb.setEnabled(true);
        instructions2b.setEnabled(true);
        instructions3b.setEnabled(true);
        dogatriver = true;
        // Clearing wait is what lets cell clicks start moves.
        wait = false;
      }catch(Exception exc){}
    }
  } //end class dogentering
  /**
   * Plays the choose-a-number clip with its button disabled for 4.5 s, holding
   * isgivinginstructions so that a dog entering meanwhile waits.
   */
  class instructions1 implements Runnable {
    public void run() {   
      isgivinginstructions = true;
      instructions1b.setEnabled(false);
      try {   
        Sound.play("Files/ESounds/choosenumber.wav"); 
        Thread.sleep(4500);
        isgivinginstructions = false;
        instructions1b.setEnabled(true);
      } catch(Exception exception) {}
    }
  }
  /**
   * Plays a three-part spoken hint that names the chosen number through
   * Files/Sounds/N<number>.wav, keeping help and both instruction buttons disabled through the 5.1
   * s of sleeps between clips.
   */
  class help implements Runnable {
    public void run() {
        instructions2b.setEnabled(false);
        instructions3b.setEnabled(false);
        helpb.setEnabled(false);
        try {
          Sound.play("Files/ESounds/tofindadd.wav");
          Thread.sleep(2800);
          Sound.play("Files/Sounds/N"+Integer.toString(firstmultiple)+".wav");
          Thread.sleep(800);
          Sound.play("Files/ESounds/tothenumbernow.wav");
          Thread.sleep(1500);
          instructions2b.setEnabled(true);
          instructions3b.setEnabled(true);
          helpb.setEnabled(true);
        }catch(Exception exception) {}
    }
  }
  /**
   * Plays the task explanation followed by the chosen number's clip; help comes back only if
   * dogatriver shows that the dog has reached the start cell.
   */
  class instructions2 implements Runnable {
    public void run() {   
      isgivinginstructions = true;
      instructions2b.setEnabled(false);
      instructions3b.setEnabled(false);
      helpb.setEnabled(false);
      try {   
        Sound.play("Files/ESounds/helpdog.wav"); 
        Thread.sleep(6500);
        String sp = Integer.toString(firstmultiple);
        Sound.play("Files/Sounds/N"+sp+".wav");
        instructions2b.setEnabled(true);
        instructions3b.setEnabled(true);
        isgivinginstructions = false;
        if(dogatriver) {
          helpb.setEnabled(true);
        }
      } catch(Exception exception) {}
    }
  }
  /**
   * Plays the click-prompt clip for 2.2 s with the same disabling and re-enabling as
   * instructions2.
   */
  class instructions3 implements Runnable {
    public void run() {   
      isgivinginstructions = true;
      instructions2b.setEnabled(false);
      instructions3b.setEnabled(false);
      helpb.setEnabled(false);
      try {   
        Sound.play("Files/ESounds/clickquestionmark.wav"); 
        Thread.sleep(2200);
        isgivinginstructions = false;
        instructions2b.setEnabled(true);
        instructions3b.setEnabled(true);
        if(dogatriver) {
          helpb.setEnabled(true);
        }
      } catch(Exception exception) {}
    }
  }
}
