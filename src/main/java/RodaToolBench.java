import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Frame that shows a cover tab with a progress bar at once, then builds the slower panels on a
 * separate set-up thread that the constructor starts.
 */
public class RodaToolBench extends JFrame implements Runnable
{
    //------------------------------------------------------------------------------
    /** Documentation string, this identifies the revision and date
     */
    private String copyright = "(c) Copyright 2004, 2006, 2007 Jane Q. Developer.  " +
      "All rights reserved.";

    /**
     * Created at field initialisation with this frame as its Runnable, so it exists before the
     * constructor body runs, but it does nothing until started.
     */
    Thread t = new Thread(this, "RODA ToolBench Set up thread");
    //------------------------------------------------------------------------------
    /** Construct the framework.  Just do some initial stuff, and then start a thread
     * to complete the set up.  This is because the set up for the atlas can take
     * some seconds.  So the principle is that a splash screen opens at once, then a
     * thread gradually sets up the tools, and also allowing the computer to start
     * doing something else in the background.
     */

    public RodaToolBench ()
    {
	initComponents ();
	// Must follow initComponents: run() writes to progress and base, which are null until
	// initComponents has assigned them.
	t.start();
    }
    //------------------------------------------------------------------------------
    /** Initialize those components that we can easily and quickly get ready */

    private void initComponents ()
    {
	base = new JTabbedPane ();
	// With the default 900 by 700 this asks for a 990 by 790 cover.
	theCover = new ImagePanel("cover.jpg", "North-West Romania", WIDTH+90, HEIGHT+90);
	// Orientation 0 is horizontal; the range 0 to 100 lets every setValue below read as a
	// percentage.
	progress = new JProgressBar (0, 0, 100);
	progress.setValue (0);
	progress.setStringPainted(true);
	theCover.add (progress, "North");

	base.addTab ("RODA",  theCover);
	getContentPane ().add (base);
	setFont (new Font ("Arial", Font.PLAIN, 12));
	setBounds (2, 2, WIDTH, HEIGHT);
	// Closing the window exits the whole JVM, which also ends the set-up thread if it is still
	// running.
	setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
	addWindowListener (new WindowAdapter ()
	    {
		public void windowClosing (WindowEvent e)
		{
		    System.exit (0);
		}
	    });

	setVisible (true);
	pack ();
    }
    //------------------------------------------------------------------------------
    /** This is the thread running.  This is where the atlas is initialized, which
     * can take some seconds.
     */
    public void run ()
    {
	// The values are fixed milestones, not measured progress; the Atlas constructor, the slow
	// step, falls between 10 and 15.
	progress.setValue (10);
	// The big deal in this guy is the atlas, reading in the
	// ling system stuff.
	thisAtlas = new Atlas ();
	// Needs the Atlas built first, since the title carries its version.
	setTitle ("RODA Tool Bench " + thisAtlas.version);
	progress.setValue (15);

	messages = new JPanel ();
	messages.setMaximumSize (new Dimension (WIDTH, HEIGHT));
	progress.setValue (20);

	// Every panel from here on is built only after thisAtlas has been assigned.
	thisCountPanel = new CountPanel (this);
	thisAtlas.addKeyboard(thisCountPanel);
	progress.setValue (30);

	thisManageSearchPanel = new ManageSearchPanel (750, 600, this);
	progress.setValue (40);

	thisInterpretACountPanel = new InterpretACountPanel (this);
	progress.setValue (42);

	thisViewACountPanel = new ViewACountPanel (this);
	progress.setValue (44);

	thisMdsViewPanel = new MdsViewPanel (this);
	progress.setValue (50);

	thisInterpretAMapPanel = new InterpretAMapPanel (this);
	progress.setValue (60);

	thisViewListPanel = new ViewListPanel (this);
	thisViewBigListPanel = new ViewBigListPanel (this);
	thisViewBigListAnyMapPanel = new ViewBigListAnyMapPanel (this);
	thisHelpPanel = new HelpPanel (this);

	messages.add ( new JScrollPane (thisAtlas.console) );

	progress.setValue (80);

	// Put the appropriate tabs into <base>
	search = new JTabbedPane ();
	interp = new JTabbedPane ();
	tools = new JTabbedPane ();

	thisSelectFileListPanel =  new SelectFileListPanel (thisAtlas, this);
	// Panels are built on the set-up thread but are added to base only on the event thread.
	final SoundDisplayPanel thisSoundDisplayPanel = new SoundDisplayPanel ();
	// the event thread paints <base> meanwhile, so it adds the tabs
	SwingUtilities.invokeLater (new Runnable ()
	    {
		public void run ()
		{
		    addTabs (thisSoundDisplayPanel);
		}
	    });
    }
    //------------------------------------------------------------------------------
    /** Put the tabs into <base>; on the event thread. */
    private void addTabs (SoundDisplayPanel thisSoundDisplayPanel)
    {
	// By the time this runs on the event thread, every panel field was assigned before the
	// invokeLater call.
	base.addTab ("Select files", thisSelectFileListPanel);
	base.addTab ("View Data", thisViewBigListAnyMapPanel);

	progress.setValue (84);

	interp.addTab ("Show Interpretive Map", thisInterpretAMapPanel);
	interp.addTab ("View Item by Item", thisViewListPanel);
	interp.addTab ("View Several Items", thisViewBigListPanel);

	base.addTab ("Interpret Data", interp);

	search.addTab ("Create Searches", thisCountPanel);
	search.addTab ("Manage Searches", thisManageSearchPanel);
	search.addTab ("Show Map of Searches", thisInterpretACountPanel);
	search.addTab ("View Search Results", thisViewACountPanel);
	search.addTab ("MDS View", thisMdsViewPanel);
	base.addTab ("Search Data", search);

	progress.setValue (86);

	base.addTab ("Hear Data", thisSoundDisplayPanel);

	progress.setValue (90);
	base.addTab ("Help", thisHelpPanel);
	tools.addTab ("Console", messages);

	// Reaches 100 only after every tab has been added.
	progress.setValue (100);
    }
    //-------------------------------------------------------------------------------
    /** If the batch file list changes, then the select sound files panel
     * has a method call from InterpretAMapPanel, InterpretACountPanel,
     * ViewBigListAnyMapPanel to refresh.
     */

    public void refreshFileList ()
    {
	// Valid only once run() has built these panels; before that these fields are null. All three
	// panels receive the same batchFileList reference.
	thisInterpretAMapPanel.resetFileList (thisAtlas.batchFileList);
	thisInterpretACountPanel.resetFileList (thisAtlas.batchFileList);
	thisViewBigListAnyMapPanel.resetFileList (thisAtlas.batchFileList);
    }
    //-----------------------------------------------------------------------------
    /** Main for the atlas: create the frame on the event thread.
     */
    public static void main (String[] args)
    {
	SwingUtilities.invokeLater (new Runnable ()
	    {
		public void run ()
		{
		    // Only the frame is built here; the slow Atlas set-up runs on the separate thread, so
		    // the event thread is not held up.
		    new RodaToolBench ().setVisible (true);
		}
	    });
    }
    //====================================================================================

    // A RodaToolBench contains a bunch of panels associated with doing things
    // to the Atlas:
    //
    //
    int WIDTH = 900, HEIGHT = 700;

    Atlas thisAtlas;
    // These panels for manipulating the Atlas
    // All on a base panel
    JPanel messages;

    ImagePanel theCover;
    SelectFileListPanel thisSelectFileListPanel;
    CountPanel thisCountPanel;
    ManageSearchPanel thisManageSearchPanel;

    InterpretACountPanel thisInterpretACountPanel;
    ViewACountPanel thisViewACountPanel;
    ViewListPanel thisViewListPanel;
    ViewBigListPanel thisViewBigListPanel;
    ViewBigListAnyMapPanel thisViewBigListAnyMapPanel;
    MdsViewPanel thisMdsViewPanel;
    InterpretAMapPanel thisInterpretAMapPanel;
    HelpPanel thisHelpPanel;


    JTabbedPane base, search, interp, tools;

    /**
     * Written both from the set-up thread and from the event thread in addTabs.
     */
    JProgressBar progress;
    //====================================================================================
}
