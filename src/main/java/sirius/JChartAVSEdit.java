/*
 * Main editor window. initialize loads the persisted Properties into shared AppState fields
 * (locale, recent files, music and sound lists, last directories). buildInterface then creates the
 * menus, toolbar, status bar and a start panel. Creating a session or opening a file replaces the
 * start panel with a JFreeChart ChartPanel bound to a JXYPlotPanel, and small listener classes
 * call back into openFile, saveFile, closeSession and the dialog methods. Any step that would drop
 * the current chart first runs askSaveChanges, and its Cancel aborts that step. closeApplication
 * writes settings back to config.properties and may launch a downloaded updater before exiting.
 */
package sirius;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import sirius.dialog.SelectListMusicDialog;
import sirius.dialog.SelectListSoundsDialog;
import sirius.dialog.SetNewSizeDialog;
import sirius.dialog.Time2Dialog;
import sirius.graph.LinePanel;
import sirius.gui.AvsFileFilter;
import sirius.gui.JXYPlotPanel;
import sirius.gui.PlotPopupMenu;

public class JChartAVSEdit extends javax.swing.JFrame {
	
	private javax.swing.JPanel mainPanel = null;
	private javax.swing.JMenuBar menuBar = null;
	private javax.swing.JMenu fileMenu = null;
	private javax.swing.JMenu effectsMenu = null;
	private javax.swing.JMenu examplesMenu = null;
	private javax.swing.JMenu helpMenu = null;
	private javax.swing.JMenuItem openItem = null;
	private javax.swing.JMenuItem example1Item = null;
	private javax.swing.JMenuItem saveItem = null;
	private javax.swing.JMenuItem saveAsItem = null;
	private javax.swing.JMenuItem exitItem = null;
	private javax.swing.JPanel chartHolder = null;
	private javax.swing.JPanel statusPanel = null;
	private javax.swing.JLabel statusLabel = null;
	private javax.swing.JToolBar toolBar = null;
	/**
	 * Null while the start panel is shown; most actions test it to decide whether a session is
	 * open.
	 */
	JXYPlotPanel plotPanel;
	private javax.swing.JMenuItem generateItem = null;
	private javax.swing.JMenuItem playItem = null;
	private javax.swing.JMenuItem newItem = null;
	private javax.swing.JMenuItem backgroundItem = null;
	private javax.swing.JMenuItem stimSoundItem = null;
	/**
	 * Same Properties object as AppState.config, taken when the frame is built; saveSettings
	 * clears and refills it before closeApplication stores it.
	 */
	private Properties settings = AppState.config;
	public Translator messages = null;
	private JFreeChart chart;
	private javax.swing.JMenuItem aboutItem;
	/**
	 * Paths, most recent first; initialize loads at most five and addRecentFile moves repeats to
	 * the front instead of duplicating them.
	 */
	private List recentFiles = new ArrayList(5);
	/**
	 * One cached menu item per recent slot, filled lazily by getRecentItem.
	 */
	private JMenuItem[] recentItems = new JMenuItem[5];
	private JPanel startPanel;
	private JButton createSessionButton;
	private JMenuItem closeItem;
	private JMenuItem changeLengthItem;
	/**
	 * The three dialogs are created on first use and then reused, so their state carries over
	 * between openings.
	 */
	private SelectListMusicDialog musicDialog = null;
	private SelectListSoundsDialog soundsDialog = null;
	private SetNewSizeDialog sizeDialog = null;
	private JButton playButton;

	/**
	 * This method initializes jMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private javax.swing.JMenuBar createMenuBar() {
		// Built once; later calls return the same bar with its already built menus.
		if (menuBar == null) {
			menuBar = new javax.swing.JMenuBar();
			menuBar.add(createFileMenu());
			menuBar.add(getJMenuEffects());
			menuBar.add(createExamplesMenu());
			menuBar.add(createHelpMenu());
		}
		return menuBar;
	}

	private JMenu createFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setName("File");
			fileMenu.setText(messages.translate("File"));
			fileMenu.add(getNewItem());
			fileMenu.add(getOpenItem());
			fileMenu.add(getSaveItem());
			fileMenu.add(getSaveAsItem());
			fileMenu.add(getCloseItem());
			fileMenu.add(getGenerateItem());
			fileMenu.add(new javax.swing.JSeparator());
			// Recent files go between the two separators, in list order.
			Iterator it = recentFiles.iterator();
			int index = 0;
			while (it.hasNext()) {
				String fileName = (String) it.next();
				fileMenu.add(getRecentItem(recentItems, index++, fileName));
			}
			fileMenu.add(new javax.swing.JSeparator());
			fileMenu.add(getExitItem());
		}
		return fileMenu;
	}

	private JMenuItem getGenerateItem() {
		if (generateItem == null) {
			generateItem = new JMenuItem();
			generateItem.setText(messages.translate("Generate"));
			generateItem.addActionListener(new GenerateListener(this));
		}
		return generateItem;
	}

	private JMenuItem getCloseItem() {
		if (closeItem == null) {
			closeItem = new JMenuItem();
			closeItem.setText(messages.translate("Close"));
			closeItem.addActionListener(new CloseListener(this));
		}
		return closeItem;
	}

	/**
	 * Asks to save only when a session exists and is unsaved; Cancel, including cancelling the
	 * save chooser inside askSaveChanges, leaves everything as it was.
	 */
	protected final void closeSession() {
		int answer = 0;
		if(plotPanel != null) {
			if(! AppState.isSaved()) {
				answer = askSaveChanges();
				if(answer == JOptionPane.CANCEL_OPTION) {
					return;
				}
			}
		}
		// Clearing plotPanel and chart marks no session open, so later save, play and generate
		// calls do nothing.
		plotPanel = null;
		chart = null;
		if(chartHolder != null) {
			// chartHolder must be null again so that showChart builds a fresh ChartPanel next
			// time.
			mainPanel.remove(chartHolder);			
			chartHolder = null;
			statusLabel.setText("");
		}
		// The start panel is cached, so the same instance is put back; revalidate is needed
		// because the component tree changed after the window was shown.
		mainPanel.add(createStartPanel(), BorderLayout.CENTER);
		mainPanel.revalidate();
		this.repaint();
	}

	protected final void showMusicDialog()
	{
		if(musicDialog == null) {
			// Receives AppState.musicFiles, the list that saveSettings persists under bFName keys.
			musicDialog = new SelectListMusicDialog(this, true, AppState.musicFiles);
		}
		DialogCenter.centerOnFrame(musicDialog, this);
		musicDialog.setModal(true);
		// setVisible blocks on a modal dialog, so confirmed and the list are read only after the
		// user closes it.
		musicDialog.setVisible(true);
		if(musicDialog.confirmed && plotPanel != null) {
			// The session length becomes the playlist's total duration only when this option is
			// ticked.
			if(musicDialog.suitSessionCheck.isSelected()) {
				plotPanel.changeLength(musicDialog.listModel.getTotalDuration());		
		}
		}
	}

	protected final void showSoundsDialog()
	{
		if(soundsDialog == null) {
			// Receives AppState.soundFiles, persisted under ssFName keys.
			soundsDialog = new SelectListSoundsDialog(this, true, AppState.soundFiles);
		}
		DialogCenter.centerOnFrame(soundsDialog, this);
		soundsDialog.setModal(true);
		soundsDialog.setVisible(true);
	}
	
	protected final void showSizeDialog()
	{
		if(sizeDialog == null) {
			sizeDialog = new SetNewSizeDialog(this);
		}
		DialogCenter.centerOnFrame(sizeDialog, this);
		sizeDialog.setModal(true);
		sizeDialog.setVisible(true);
		if(sizeDialog.confirmed) {
			// Without an open session the chosen length is ignored.
			if(plotPanel != null) {
				// The dialog value is in minutes: 20 gives 1200 seconds.
				int sessionSeconds = sizeDialog.confirmed ? sizeDialog.timeValue * 60 : 60*15;
				plotPanel.changeLength(sessionSeconds);		
			}
		}
	}

	/**
	 * This method initializes exitItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitItem() {
		if (exitItem == null) {
			exitItem = new javax.swing.JMenuItem();
			exitItem.setText(messages.translate("Exit"));
			exitItem.addActionListener(new ExitListener(this));
		}
		return exitItem;
	}

	public final void showTimeDialog() {
		// A new Time2Dialog is built each time; nothing changes unless the user confirms it.
		Time2Dialog dialog = new Time2Dialog(this);
		DialogCenter.centerOnFrame(dialog, this);
		dialog.setModal(true);
		dialog.setVisible(true);
		if(dialog.confirmed) {
			// Minutes to seconds, e.g. 30 minutes gives 1800.
			int seconds = dialog.confirmed ? dialog.sessionTime * 60 : 60*15;
			int answer = 0;
			// The save prompt comes after the dialog, so cancelling the prompt keeps the old
			// session untouched.
			if(plotPanel != null) {
				if(! AppState.isSaved()) {
					answer = askSaveChanges();
					if(answer == JOptionPane.CANCEL_OPTION) {
						return;
					}
				}		
			}
			// A new session has no file yet, so the first Save opens a chooser; it starts out
			// marked unsaved.
			AppState.setFile(null);
			AppState.setDefaultFileName("AVSFile");
			plotPanel = new JXYPlotPanel();
			AppState.setSaved(false);
			// The chart must exist and chartHolder must be cleared before showChart, which only
			// builds a panel when both hold.
			this.chart = plotPanel.createChart(seconds, dialog.maxFrOfSession);
			if(chartHolder != null) {
				mainPanel.remove(chartHolder);			
				chartHolder = null;
				statusLabel.setText("");
			}
			showChart();
		}
	}

	private void saveSettings() {
		// Clearing first drops keys no longer backed by data, such as music entries removed from
		// the list.
		settings.clear();
		settings.put("locale", AppState.locale);
		int w = this.getSize().width;
		int h = this.getSize().height;
		settings.put("fw", Integer.toString(w));
		settings.put("fh", Integer.toString(h));
		int posx = this.getLocation().x;
		int posy = this.getLocation().y;
		settings.put("lx", Integer.toString(posx));
		settings.put("ly", Integer.toString(posy));
		// Keys are numbered from 0 without gaps, which initialize needs because it stops at the
		// first missing index.
		Iterator it = recentFiles.iterator();
		int index = 0;
		while (it.hasNext()) {
			String fileName = (String) it.next();
			settings.put("rFName" + index++, fileName);
		}
		it = AppState.musicFiles.iterator();
		System.out.println(AppState.musicFiles);
		index = 0;
		while(it.hasNext()) {
			String fileName = ((File)it.next()).getAbsolutePath();
			settings.put("bFName" + index++, fileName);
		}
		it = AppState.soundFiles.iterator();
		System.out.println(AppState.soundFiles);
		index = 0;
		while(it.hasNext()) {
			String fileName = ((File)it.next()).getAbsolutePath();
			settings.put("ssFName" + index++, fileName);
		}
		// Both directories must be non-null here, since Properties rejects null values.
		settings.put("currentPath", AppState.lastDirectory);
		settings.put("currentPathMP3", AppState.musicDirectory);
	}

	public static void main(String[] args) {
		JChartAVSEdit application = new JChartAVSEdit();
		application.setVisible(true);
	}

	public JChartAVSEdit() {
		super();
		initialize();
	}

	private void initialize() {
		// Settings are read before buildInterface because the menus need the translator and the
		// frame reads its saved geometry.
		String libPath = System.getProperty("java.library.path");
		System.out.println(libPath);
		AppState.locale = settings.getProperty("locale");
		// Czech is the fallback locale when none is saved.
		if(AppState.locale == null) {
			AppState.locale = "cs";
		}
		// The default locale is set before the Translator is created.
		Locale.setDefault(new Locale(AppState.locale));
		messages = new Translator("menu");
		AppState.setTranslator(messages);
		AppState.setConfig(settings);
		AppState.setSaved(true);
		AppState.setEditor(this);
		String fileName;
		// The condition both reads and tests the key, so loading stops at the first missing rFName
		// index or after five entries; keys 0, 1 and 3 load only two.
		for(int i = 0; i < 5 && (fileName = settings.getProperty("rFName" + i)) != null; i++) {
			recentFiles.add(fileName);
		}
		// Music and sound lists each accept up to twenty saved entries.
		for(int i = 0; i < 20 && (fileName = settings.getProperty("bFName" + i)) != null; i++) {
			AppState.musicFiles.add(new File(fileName));
		}
		for(int i = 0; i < 20 && (fileName = settings.getProperty("ssFName" + i)) != null; i++) {
			AppState.soundFiles.add(new File(fileName));
		}
		AppState.lastDirectory = settings.getProperty("currentPath");
		if(AppState.lastDirectory == null) {
			// Empty rather than null, so later directory checks and saveSettings get a usable
			// value.
			AppState.lastDirectory = "";
		}
		AppState.musicDirectory = settings.getProperty("currentPathMP3");
		if(AppState.musicDirectory == null) {
			AppState.musicDirectory = "";
		}
		// The frame itself ignores the close button, which leaves the window listener added in
		// buildInterface to react to it.
		this.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);

		buildInterface();

		// The check runs on its own thread so a slow network does not hold up startup.
		Versionchecker vchecker = new Versionchecker(this);
		vchecker.start();
	}

	/**
	 * Shows a given LinePanel. This constructor skips settings loading, the saved flag and the
	 * version check, and builds a placeholder chart with arguments 10 and 10 before showSeries
	 * fills it.
	 */
	public JChartAVSEdit(LinePanel lp) {
		super();
		messages = new Translator("menu");
		AppState.setTranslator(messages);
		AppState.setConfig(settings);

		buildInterface();
		plotPanel = new JXYPlotPanel();
		this.chart = plotPanel.createChart(10, 10);
		showChart();
		plotPanel.showSeries(lp);
	}

	public JChartAVSEdit(String filename) {
		// Full startup first; if the path does not exist, openFile does nothing and the start
		// panel stays.
		this();
		openFile(filename);
	}
	
	private void buildInterface()
	{
		this.addWindowListener(new EditorWindowCloseListener(this));
		this.setPreferredSize(new Dimension(600, 600));
		this.setMaximumSize(new Dimension(1600, 1200));
		this.setBounds(30, 59, 600, 600);
		// Menus, toolbar and status bar all call messages.translate, so the Translator must be set
		// before this method runs.
		this.setJMenuBar(createMenuBar());
		this.toolBar = createToolBar();
		this.setIconImage(new ImageIcon("avseditor.png").getImage());
		this.setContentPane(getJPanelMain());
		this.updateTitle();
		this.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		
		int w, h, posx, posy;
		Toolkit kit = Toolkit.getDefaultToolkit();
		// Any missing or non-numeric geometry key throws, and the catch falls back to a centred
		// window three quarters of the screen: on 1920x1080 that is 1440x810 at 240,135.
		try {
			w = Integer.parseInt((String) settings.get("fw"));
			h = Integer.parseInt((String) settings.get("fh"));
			posx = Integer.parseInt((String) settings.get("lx"));
			posy = Integer.parseInt((String) settings.get("ly"));
		} catch(Exception e) {
			System.out.println("Spatny data");
			Dimension screenSize = kit.getScreenSize();
			int screenWidth = (int) screenSize.getWidth();
			int screenHeight = (int) screenSize.getHeight();
			w = (int) (screenWidth * 3.0/4.0);
			h = (int) (screenHeight * 3.0/4.0);
			posx = (screenWidth - w) / 2;
			posy = (screenHeight - h) / 2;
			// Refills settings from the current frame and AppState so the unreadable values are
			// replaced in memory.
			saveSettings();
		}
		this.setSize(new Dimension(w, h));
		this.setLocation(posx, posy);
		
	}
	
	private JMenuItem getRecentItem(final JMenuItem[] rf, final int index, final String name) {
		// Each slot's item is made once and keeps the name it was made with; its label counts from
		// 1, so slot 0 shows "1 " followed by the path.
		if (rf[index] == null) {
			rf[index] = new JMenuItem();
			rf[index].setText(""+(index+1)+ " " + name);
			rf[index].addActionListener(new EditorLoadListener(this, name));
		}
		return rf[index];
	}

	/**
	 * This method initializes jMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getJMenuEffects() {
		if (effectsMenu == null) {
			effectsMenu = new javax.swing.JMenu();
			effectsMenu.setName("Effects");
			effectsMenu.setText(messages.translate("Effects"));
			effectsMenu.add(getBackgroundItem());
			effectsMenu.add(getStimSoundItem());
			effectsMenu.add(new JSeparator());
			effectsMenu.add(getJMenuItemChangeLength());
			effectsMenu.add(getJMenuItemPlay());
		}
		return effectsMenu;
	}

	/**
	 * This method initializes changeLengthItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemChangeLength() {
		if (changeLengthItem == null) {
			changeLengthItem = new javax.swing.JMenuItem();
			changeLengthItem.setText(messages.translate("Changelength"));
			changeLengthItem.addActionListener(new SizeDialogListener(this));
		}
		return changeLengthItem;
	}

	/**
	 * This method initializes jMenuExamples
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu createExamplesMenu() {
		if (examplesMenu == null) {
			examplesMenu = new javax.swing.JMenu();
			examplesMenu.setName("Examples");
			examplesMenu.setText(messages.translate("Examples"));
			examplesMenu.add(getExample1Item());
		}
		return examplesMenu;
	}

	/**
	 * This method initializes jMenuExamples.MenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getExample1Item() {
		if (example1Item == null) {
			example1Item = new javax.swing.JMenuItem();
			example1Item.setText(messages.translate("Example1"));
			example1Item.addActionListener(new ExampleListener(this));
		}
		return example1Item;
	}

	/**
	 * This method initializes jMenuHelp
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu createHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new javax.swing.JMenu();
			helpMenu.setText(messages.translate("Help"));
			helpMenu.add(getAboutItem());
		}
		return helpMenu;
	}

	/**
	 * This method initializes jMenuItemAbout
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getAboutItem() {
		if (aboutItem == null) {
			aboutItem = new javax.swing.JMenuItem();
			aboutItem.setText(messages.translate("About"));
			aboutItem.addActionListener(new AboutListener(this));
		}
		return aboutItem;
	}

	protected final void openExample() {
		// Relative path, resolved against the working directory; if the file is absent openFile
		// does nothing.
		openFile("./examples/relax25.avs");
	}

	protected final void openFile(String inputName) {
		int answer = 0;
		if(plotPanel != null) {
			if(! AppState.isSaved()) {
				answer = askSaveChanges();
				if(answer == JOptionPane.CANCEL_OPTION) {
					return;
				}
			}
		}
		java.io.File file = null;
		// A null name shows a chooser; a given name is used only if that file exists.
		if(inputName == null) {
			JFileChooser fc = new JFileChooser(AppState.lastDirectory);
			fc.addChoosableFileFilter(new AvsFileFilter());
			int result = fc.showOpenDialog(this);
			switch(result) {
				case JFileChooser.APPROVE_OPTION:
					file = fc.getSelectedFile();
					if(! AppState.lastDirectory.equals(file.getParent()))
						AppState.lastDirectory = file.getParent();
					break;
				default:
			}

		}
		else {
			file = new File(inputName);
			if(!file.exists()) file = null;
		}
		
		if(file != null) {
			// Removing the old holder makes showChart rebuild a panel for the current chart; with
			// no session the chart is null and showChart does nothing yet.
			if(chartHolder != null) {
				mainPanel.remove(chartHolder);			
				chartHolder = null;
				statusLabel.setText("");
			}		
			showChart();
			
			// First open: a placeholder chart is built so plotPanel is shown and wired before it
			// loads the file.
			if(plotPanel == null) {
				plotPanel = new JXYPlotPanel();
				this.chart = plotPanel.createChart(10, 10);
				showChart();
			}
			// The path goes to the front of recent files before loading.
			addRecentFile(file.getAbsolutePath());
			plotPanel.openFile(file);
			// Freshly loaded data matches the file, so it counts as saved.
			AppState.setSaved(true);
			this.updateTitle();
		}
	}

	/**
	 * Moves an existing entry to the front rather than duplicating it: with [a, b, c], adding b
	 * gives [b, a, c].
	 */
	private void addRecentFile(String filename) {
		String recent;
		Iterator it = recentFiles.iterator();
		while (it.hasNext()) {
			recent = (String) it.next();
			if(recent.equals(filename)) {
				recentFiles.remove(recent);
				// Breaking right after the removal keeps the iterator from being used on a
				// modified list, which would throw ConcurrentModificationException.
				break;
			}
		}
		recentFiles.add(0, filename);
	}

	/**
	 * Returns YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION; callers stop only on
	 * CANCEL_OPTION, so closing the dialog acts like No. No is the default button.
	 */
	private int askSaveChanges() {
		int result = 0;
		Object [] options = {messages.translate("Yes"), messages.translate("No"), messages.translate("Cancel")};
		result = JOptionPane.showOptionDialog(this,
				messages.translate("Qwanttosave"),messages.translate("QSave"),JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,options, options[1]);
		switch(result) {
			case JOptionPane.YES_OPTION:
				// Saves to the current file, or shows a chooser when the session has none.
				saveFile(false);
				// Cancel in the file chooser cancels the action that asked
				if(! AppState.isSaved()) {
					result = JOptionPane.CANCEL_OPTION;
				}
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * chooseLocation forces a chooser, as for Save As; otherwise one appears only when the session
	 * has no file yet.
	 */
	void saveFile(boolean chooseLocation) {
		//saving
		if(plotPanel == null) {
			return;
		}
		if(chooseLocation || (AppState.getFile() == null)) {
			JFileChooser fc = new JFileChooser(AppState.lastDirectory);
			fc.setFileFilter(new AvsFileFilter());
			int result = fc.showSaveDialog(this);
			switch(result)
			{
				case JFileChooser.APPROVE_OPTION:
					// saveData returns the written file's name, or null when the write failed.
					String fileName = plotPanel.saveData(fc.getSelectedFile());
					// a failed write leaves the work unsaved
					if(fileName == null) {
						return;
					}
					addRecentFile(fileName);
					// The chosen folder becomes the start folder for later choosers.
					AppState.lastDirectory = fc.getSelectedFile().getParent();
					break;
				case JFileChooser.CANCEL_OPTION:
				default:
					return;
			}
			setJMenuBar(createMenuBar());
		} else if(plotPanel.saveData(AppState.getFile()) == null) {
			return;
		}
		// Reached only after a successful write; askSaveChanges relies on this flag to tell
		// whether the save went through.
		AppState.setSaved(true);
		updateTitle();
	}

	private JPanel showChart() {
		// Builds a panel only when none is shown and a chart exists; otherwise it returns the
		// current holder, which may be null.
		if(chartHolder == null && chart != null) {
			// JFreeChart flags: properties, save, print and tooltips on, zoom off.
			final ChartPanel chartPanel = new ChartPanel(chart, true, true, true, false, true); 
			// plotPanel gets references to the panel, this editor and the chart, and receives the
			// panel's mouse events itself.
			plotPanel.chartPanel = chartPanel;
			plotPanel.editor = this;
			plotPanel.displayedChart = chart;
			chartPanel.setMouseZoomable(false);
			chartPanel.setPopupMenu(new PlotPopupMenu(plotPanel));
			chartPanel.addMouseListener(plotPanel);
			chartPanel.addMouseMotionListener(plotPanel);
			// Above these sizes JFreeChart draws at the maximum and scales the image instead of
			// redrawing at full size.
			chartPanel.setMaximumDrawHeight(1300);
			chartPanel.setMaximumDrawWidth(1700);
			this.setMaximumSize(new Dimension(1200, 1600));
			chartPanel.setPreferredSize(new Dimension(1280, 1024));
			this.chartHolder = chartPanel;
			// The start panel is removed so the chart alone fills the center.
			if(startPanel != null) {
				mainPanel.remove(startPanel);
			}
			mainPanel.add(this.chartHolder, BorderLayout.CENTER);
			this.setContentPane(mainPanel);		
			this.setVisible(true);
		}
		return this.chartHolder;
	}

	private JPanel createStartPanel() 
	{
		// On first creation the panel adds itself to mainPanel, so mainPanel must already exist.
		if(this.startPanel == null) {
			startPanel = new JPanel();
			createSessionButton = new JButton(messages.translate("CreateNewSession"));
			createSessionButton.setPreferredSize(new Dimension(180,180));
			createSessionButton.addActionListener(new CreateSessionListener(this));
			startPanel.add(createSessionButton, BorderLayout.CENTER);
			mainPanel.add(startPanel, BorderLayout.CENTER);
		}
		return startPanel;
	}

	/**
	 * This method initializes tollBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private javax.swing.JToolBar createToolBar() {
		if (toolBar == null) {
			toolBar = new javax.swing.JToolBar();
			toolBar.setRollover(false);
			toolBar.setFloatable(false);
			toolBar.setName("jToolBar");
			ImageIcon icon = new ImageIcon("./icons/playico.png");
			playButton = new JButton();
			playButton.setIcon(icon);
			playButton.setText("");
			playButton.setName("jButtonPlay");
			// The toolbar button and the Play menu item share the same action through
			// PlayListener.
			playButton.addActionListener(new PlayListener(this));
			toolBar.add(playButton);
		}
		return toolBar;
	}

	/**
	 * This method initializes playItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getJMenuItemPlay() {
		if (playItem == null) {
			playItem = new javax.swing.JMenuItem();
			playItem.setText(messages.translate("Play"));
			playItem.addActionListener(new PlayListener(this));
		}
		return playItem;
	}

	/**
	 * This method initializes openItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getOpenItem() {
		if (openItem == null) {
			openItem = new javax.swing.JMenuItem();
			openItem.setText(messages.translate("Open"));
			openItem.addActionListener(new OpenListener(this));
		}
		return openItem;
	}

	/**
	 * This method initializes saveItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSaveItem() {
		if (saveItem == null) {
			saveItem = new javax.swing.JMenuItem();
			saveItem.setText(messages.translate("Save"));
			saveItem.addActionListener(new SaveListener(this));
		}
		return saveItem;
	}

	/**
	 * This method initializes saveAsItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSaveAsItem() {
		if (saveAsItem == null) {
			saveAsItem = new javax.swing.JMenuItem();
			saveAsItem.setText(messages.translate("SaveAs"));
			saveAsItem.addActionListener(new SaveAsListener(this));
		}
		return saveAsItem;
	}

	public final void updateTitle() {
		// The whole joined string is passed to translate, not its parts.
		setTitle(messages.translate(AppState.getAppName() + " - " + AppState.getTitle()));
	}

	public final void closeApplication() {
		// Asks only when a chart is shown and unsaved; Cancel keeps the application running.
		if (!AppState.isSaved() && chartHolder != null && askSaveChanges() == JOptionPane.CANCEL_OPTION) {
			return;
		}
		System.out.println("closing");
		// Settings are rebuilt from current state and written to config.properties in the working
		// directory; a write error is only printed and exit goes on.
		saveSettings();
		try {
			settings.store(new FileOutputStream("config.properties"), "comments");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// start the downloaded updater before exiting
		if (AppState.updateDownloaded) {
			// updateDownloaded is set by Versionchecker only after a complete download; a failed
			// launch is printed and the exit still happens.
			try {
				Runtime.getRuntime().exec(new String[] {System.getProperty("user.dir") + File.separator + "update.exe"});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.exit(0);
	}

	void showAbout() {
		// The message body is a URLLabel built from the application name and a web address.
		JOptionPane.showMessageDialog(this, new hetools.URLLabel(AppState.appName+"<br><br>(c) 2007 John Doe<br>Check new version: "
				, "http://www.vendor.example"));
	}

	void generate() {
		// Generate and play do nothing until a session is open.
		if (plotPanel != null) {
			plotPanel.generateSound();
		}
	}

	void play() {
		if (plotPanel != null) {
			plotPanel.playSound();
		}
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelMain() {
		if (mainPanel == null) {
			// mainPanel is assigned before createStartPanel, which adds the start panel to it.
			mainPanel = new javax.swing.JPanel();
			mainPanel.setLayout(new BorderLayout());
			createStartPanel();
			// Start panel in the center, status bar south, toolbar north; showChart and
			// closeSession later swap the center.
			mainPanel.add(getJPanelStatus(), BorderLayout.SOUTH);
			mainPanel.add(this.createToolBar(), BorderLayout.NORTH);
		}
		return mainPanel;
	}

	/**
	 * This method initializes statusPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanelStatus() {
		if (statusPanel == null) {
			// statusLabel is created here and exposed by getStatusLabel; session changes clear its
			// text.
			statusLabel = new javax.swing.JLabel();
			statusLabel.setText(messages.translate(""));
			statusPanel = new javax.swing.JPanel();
			statusPanel.add(statusLabel, null);
		}
		return statusPanel;
	}

	/**
	 * This method initializes newItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getNewItem() {
		if (newItem == null) {
			newItem = new javax.swing.JMenuItem();
			newItem.setText(messages.translate("New"));
			newItem.addActionListener(new TimeDialogListener(this));
		}
		return newItem;
	}

	/**
	 * This method initializes backgroundItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getBackgroundItem() {
		if (backgroundItem == null) {
			backgroundItem = new javax.swing.JMenuItem();
			backgroundItem.setText(messages.translate("Background"));
			backgroundItem.addActionListener(new MusicDialogListener(this));
		}
		return backgroundItem;
	}

	/**
	 * This method initializes stimSoundItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getStimSoundItem() {
		if (stimSoundItem == null) {
			stimSoundItem = new javax.swing.JMenuItem();
			stimSoundItem.setText(messages.translate("StimSound"));
			stimSoundItem.addActionListener(new SoundsDialogListener(this));
		}
		return stimSoundItem;
	}
	public final JLabel getStatusLabel()
	{
		return this.statusLabel;
	}
}  //  @jve:decl-index=0:visual-constraint="10,10"
