/*
 * Builds and runs a Swing editor window whose text area starts read-only, and whose menus, toolbar
 * and right-click popup all report to the frame itself as its single ActionListener.
 * actionPerformed finds the event source by identity and passes most commands to an ActionPerform
 * built with this frame, while caret colours and the About dialog are handled here. Every undoable
 * edit of the document goes into one UndoManager, which the Undo and Redo actions share in the
 * Edit menu and in the popup. The constructor must build the toolbar and popup before
 * disableEditAndCreate switches their controls off, and must run initDialog before the About
 * fallback can open.
 */
package com.mibedex.app.utility;

import com.mibedex.app.editor.ActionPerform;
import com.mibedex.app.editor.CFEditorContants;
import com.mibedex.app.editor.CFEditorUtils;
import com.mibedex.app.editor.ProgressPainter;
import com.mibedex.app.editor.TextLineNumber;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Element;
import javax.swing.undo.UndoManager;

public class CFEditor extends JFrame implements ActionListener, UndoableEditListener {

	private static final long serialVersionUID = 3670203171807385353L;
	/**
	 * Built at the end of the constructor with this frame, so every component it may reach through
	 * the frame already exists by then; every command routed by actionPerformed goes through it.
	 */
	public ActionPerform action;
	/**
	 * Shared state for undo: undoableEditHappened fills it, and both UndoAction and RedoAction
	 * read and move through it, so all three must use this one instance.
	 */
	private UndoManager undoManager = new UndoManager();

	/**
	 * The same action objects go into both the Edit menu and the popup, so enabling one or
	 * renaming it updates both menus at once.
	 */
	private UndoAction undoAction = new UndoAction();
	private RedoAction redoAction = new RedoAction();

	// JMenu Components
	private JMenuBar menu;
	private JMenu file, edit, format, help, caret, vsam;
	private JMenuItem newfile, open, print, save, saveas, exit, cut, copy, paste, pcut, pcopy, ppaste,
			replace, selectAll, pselectAll, datetime, font, color, red, blue, green, gray, black, export, helpTopics, aboutItem;
	/**
	 * Public, unlike the other menu items; "next" starts disabled in the constructor and is never
	 * enabled in this class.
	 */
	public JMenuItem find, next;

	public JTextArea area;
	private JPanel panel;
	private JScrollPane scrollpane;
	private JToolBar tlbr;

	public JCheckBoxMenuItem wordWrap;

	private ImageIcon iconNew, iconOpen, iconSave, iconCut, iconCopy, iconPaste, iconColor, iconFont;

	/**
	 * nextRecs, prevRecs and recentOpen have no menu counterpart, so the toolbar is the only place
	 * they can be triggered from.
	 */
	private JButton bttnNew, bttnOpen, bttnSave, bttnCut, bttnCopy, bttnPaste, bttnColor, bttnFont, nextRecs, prevRecs,
			recentOpen;
	/**
	 * Loading indicator in the bottom info bar, driven only by showLoading and hideLoading.
	 */
	private JProgressBar bar;

	int act;

	JDialog aboutDialog;

	/**
	 * Builds the whole window in order: menus, text area, info bar, close handling, then
	 * ActionPerform, toolbar, popup, the read-only state and the About dialog.
	 */
	public CFEditor() {

		// Setting the Size,Visibility and LookAndFeel of the Application

		this.setExtendedState(this.MAXIMIZED_BOTH);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CFEditorUtils.getImage("editor/cf.png")));
		this.setSize(1280, 990);
		this.setVisible(true);
		this.setDefaultLookAndFeelDecorated(true);

		// Setting the Menu Bar

		menu = new JMenuBar();
		this.setJMenuBar(menu);
		this.setTitle("CFEditor");

		// Creating Menus

		file = new JMenu("File");
		file.setToolTipText("Create,Open and Save Files");
		menu.add(file);

		edit = new JMenu("Edit");
		edit.setToolTipText("Edits Text");
		menu.add(edit);

		format = new JMenu("Format");
		format.setToolTipText("Manages Fonts and Colors");
		menu.add(format);
		
		vsam = new JMenu("VSAM");
		vsam.setToolTipText("VSAM Features");
		menu.add(vsam);

		help = new JMenu("Help");
		help.setToolTipText("User Manual");
		menu.add(help);

		// Setting Mnemonics

		file.setMnemonic('f');
		edit.setMnemonic('e');
		format.setMnemonic('o');
		help.setMnemonic('h');

		// Creating MenuItems

		newfile = new JMenuItem("New", new ImageIcon(CFEditorUtils.getImage("editor/new.gif")));
		newfile.addActionListener(this);
		newfile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		file.add(newfile);

		open = new JMenuItem("Open...", new ImageIcon(CFEditorUtils.getImage("editor/open.gif")));
		open.addActionListener(this);
		open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		file.add(open);

		save = new JMenuItem("Save", new ImageIcon(CFEditorUtils.getImage("editor/save.gif")));
		save.addActionListener(this);
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		file.add(save);

		saveas = new JMenuItem("Save As...");
		saveas.addActionListener(this);
		file.add(saveas);

		print = new JMenuItem("Print");
		print.addActionListener(this);
		print.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		file.add(print);

		exit = new JMenuItem("Exit");
		exit.addActionListener(this);
		exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.CTRL_MASK));
		file.add(exit);

		// Items at this point are New(0), Open(1), Save(2), Save As(3), Print(4), Exit(5);
		// inserting at 4 puts a separator before Print, which shifts Exit to 6, so the second
		// insert separates Exit.
		file.insertSeparator(4);
		file.insertSeparator(6);

		// Undo and Redo take indices 0 and 1, so the separator indices below count them.
		edit.add(undoAction);
		edit.add(redoAction);

		cut = new JMenuItem("Cut", new ImageIcon(CFEditorUtils.getImage("editor/cut.gif")));
		edit.add(cut);
		cut.addActionListener(this);
		cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));

		copy = new JMenuItem("Copy", new ImageIcon(CFEditorUtils.getImage("editor/copy.gif")));
		edit.add(copy);
		copy.addActionListener(this);
		copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));

		paste = new JMenuItem("Paste", new ImageIcon(CFEditorUtils.getImage("editor/paste.gif")));
		edit.add(paste);
		paste.addActionListener(this);
		paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));

		find = new JMenuItem("Find");
		edit.add(find);
		find.addActionListener(this);
		find.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));

		next = new JMenuItem("Find Next");
		edit.add(next);
		// Find Next starts disabled, so F3 does nothing until some other code enables this item.
		next.setEnabled(false);
		next.addActionListener(this);
		next.setAccelerator(KeyStroke.getKeyStroke("F3"));

		replace = new JMenuItem("Replace");
		edit.add(replace);
		replace.addActionListener(this);
		replace.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));

		selectAll = new JMenuItem("Select All");
		edit.add(selectAll);
		selectAll.addActionListener(this);
		selectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));

		datetime = new JMenuItem("Date/Time");
		edit.add(datetime);
		datetime.addActionListener(this);
		datetime.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, ActionEvent.CTRL_MASK));

		// Worked indices: after the insert at 2 (after Redo), Find sits at 6, so the insert at 6
		// separates the clipboard group; Replace is then at 9, so the third insert splits
		// Find/Find Next from Replace/Select All/Date/Time.
		edit.insertSeparator(2);
		edit.insertSeparator(6);
		edit.insertSeparator(9);

		font = new JMenuItem("Font", new ImageIcon(CFEditorUtils.getImage("editor/font.png")));
		format.add(font);
		font.addActionListener(this);

		color = new JMenuItem("Color", new ImageIcon(CFEditorUtils.getImage("editor/color.gif")));
		format.add(color);
		color.addActionListener(this);

		wordWrap = new JCheckBoxMenuItem("Word Wrap");
		format.add(wordWrap);
		wordWrap.addActionListener(this);

		caret = new JMenu("Caret Color");
		format.add(caret);

		// Each caret colour item has no ActionPerform call; actionPerformed sets the caret colour
		// directly from the item that fired.
		red = new JMenuItem("Red");
		caret.add(red);
		red.setIcon(new ColoredSquare(Color.red));
		red.addActionListener(this);

		green = new JMenuItem("Green");
		caret.add(green);
		green.setIcon(new ColoredSquare(Color.green));
		green.addActionListener(this);

		blue = new JMenuItem("Blue");
		caret.add(blue);
		blue.setIcon(new ColoredSquare(Color.blue));
		blue.addActionListener(this);

		gray = new JMenuItem("Gray");
		caret.add(gray);
		gray.setIcon(new ColoredSquare(Color.lightGray));
		gray.addActionListener(this);

		black = new JMenuItem("Black");
		caret.add(black);
		black.setIcon(new ColoredSquare(Color.black));
		black.addActionListener(this);
		
		export = new JMenuItem("Export VSAM from H2");
		vsam.add(export);
		export.addActionListener(this);

		helpTopics = new JMenuItem("Help Topics");
		help.add(helpTopics);
		helpTopics.addActionListener(this);

		aboutItem = new JMenuItem("About");
		help.add(aboutItem);
		aboutItem.addActionListener(this);

		// Creating TextArea
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		this.getContentPane().add(panel, BorderLayout.CENTER);

		area = new JTextArea();
		// The area starts read-only here, and disableEditAndCreate sets it read-only again
		// together with the edit controls.
		area.setEditable(false);
		JTextArea lines = new JTextArea();
		lines.setBorder(
				new EtchedBorder(EtchedBorder.LOWERED, UIManager.getColor("Button.darkShadow"), null));
		lines.setBackground(UIManager.getColor("Button.background"));

		// Registering the frame as undo listener routes every document edit into undoManager
		// through undoableEditHappened.
		area.getDocument().addUndoableEditListener(this);
		area.setBackground(Color.white);
		area.setLineWrap(false);
		area.setWrapStyleWord(false );
		area.setSelectedTextColor(Color.orange);

		area.getDocument().addDocumentListener(new DocumentListener() {

			// Builds the text "1", "2", ... up to the number of lines, one per line, by finding
			// which root element (line) holds the document's end offset.
			public String getText() {
				int caretPosition = area.getDocument().getLength();
				Element root = area.getDocument().getDefaultRootElement();
				String text = "1" + System.lineSeparator();
				// Example: for the text "a\nb" the length is 3, offset 3 lies in element 1, so the
				// loop runs only for i = 2 and the result is "1" and "2" on separate lines; an
				// empty document still yields "1".
				for (int i = 2; i < root.getElementIndex(caretPosition) + 2; i++) {
					text += i + System.lineSeparator();
				}
				return text;
			}

			@Override
			public void changedUpdate(DocumentEvent arg0) {
				lines.setText(getText());
			}

			@Override
			public void insertUpdate(DocumentEvent arg0) {
				lines.setText(getText());
			}

			@Override
			public void removeUpdate(DocumentEvent arg0) {
				lines.setText(getText());
			}
		});

		scrollpane = new JScrollPane(area);
		// The row header scrolls vertically with the area, which keeps the TextLineNumber view
		// aligned with the text rows.
		scrollpane.setRowHeaderView(new TextLineNumber(area));
		panel.add(scrollpane);

		// Display Loading Indicator
		JPanel infoBar = new JPanel();
		infoBar.setBorder(BorderFactory.createEtchedBorder());
		infoBar.setLayout(new BorderLayout(0, 0));

		bar = new JProgressBar();
		// Reuses the preferred-size object and sets it to 250 by 25 so the EAST slot of the
		// BorderLayout gives the bar a fixed width.
		Dimension d = bar.getPreferredSize();
		d.setSize(250, 25);
		bar.setPreferredSize(d);
		bar.setSize(d);
		infoBar.add(bar, BorderLayout.EAST);

		this.getContentPane().add(infoBar, BorderLayout.SOUTH);

		// Setting Close Operation
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent we) {
				System.exit(0);
			}

		});

		// ActionPerform is built only once area and the menus exist; buildTool and createPopupMenu
		// must run before disableEditAndCreate, which dereferences their buttons and popup items,
		// and initDialog must run before any unmatched event reaches the About branch.
		action = new ActionPerform(this);
		buildTool();
		createPopupMenu();
		disableEditAndCreate();
		initDialog();
		
	}
	
	/**
	 * Turns the bar into an indeterminate animation; the value of 100 has no visible effect while
	 * indeterminate mode is on.
	 */
	public void showLoading(){
		bar.setVisible(true);
		bar.setValue(100);
		bar.setIndeterminate(true);
	}
	
	/**
	 * Resets the value and stops the animation but leaves the bar visible, so it then shows as an
	 * empty bar.
	 */
	public void hideLoading(){
		bar.setValue(0);
		bar.setIndeterminate(false);
	}

	/**
	 * Builds the top toolbar; each button has no text, only an icon and a tooltip, and reports to
	 * actionPerformed through this frame.
	 */
	void buildTool() {
		// ToolBar

		iconNew = new ImageIcon(CFEditorUtils.getImage("editor/new.gif"));
		iconOpen = new ImageIcon(CFEditorUtils.getImage("editor/open.gif"));
		iconSave = new ImageIcon(CFEditorUtils.getImage("editor/save.gif"));
		iconCut = new ImageIcon(CFEditorUtils.getImage("editor/cut.gif"));
		iconCopy = new ImageIcon(CFEditorUtils.getImage("editor/copy.gif"));
		iconPaste = new ImageIcon(CFEditorUtils.getImage("editor/paste.gif"));
		iconColor = new ImageIcon(CFEditorUtils.getImage("editor/color.gif"));
		iconFont = new ImageIcon(CFEditorUtils.getImage("editor/font.png"));

		bttnNew = new JButton(iconNew);
		bttnNew.setToolTipText("New");

		bttnOpen = new JButton(iconOpen);
		bttnOpen.setToolTipText("Open");

		bttnSave = new JButton(iconSave);
		bttnSave.setToolTipText("Save");

		bttnCut = new JButton(iconCut);
		bttnCut.setToolTipText("Cut");

		bttnCopy = new JButton(iconCopy);
		bttnCopy.setToolTipText("Copy");

		bttnPaste = new JButton(iconPaste);
		bttnPaste.setToolTipText("Paste");

		bttnColor = new JButton(iconColor);
		bttnColor.setToolTipText("Color");

		bttnFont = new JButton(iconFont);
		bttnFont.setToolTipText("Font");

		prevRecs = new JButton(new ImageIcon(CFEditorUtils.getImage("editor/previous.png")));
		nextRecs = new JButton(new ImageIcon(CFEditorUtils.getImage("editor/next.png")));
		recentOpen = new JButton(new ImageIcon(CFEditorUtils.getImage("editor/recent.png")));
		recentOpen.setToolTipText("Recent Open H2 connection");
		
		tlbr = new JToolBar();

		tlbr.add(bttnNew);
		tlbr.add(bttnOpen);
		tlbr.add(bttnSave);
		tlbr.addSeparator();

		tlbr.add(bttnCut);
		tlbr.add(bttnCopy);
		tlbr.add(bttnPaste);
		tlbr.addSeparator();

		tlbr.add(bttnFont);
		tlbr.add(bttnColor);

		tlbr.addSeparator();

		tlbr.add(prevRecs);
		tlbr.add(nextRecs);
		
		tlbr.addSeparator();

		tlbr.add(recentOpen);

		getContentPane().add(tlbr, BorderLayout.NORTH);

		// Non-focusable buttons keep keyboard focus, and with it the caret and selection, in the
		// text area when a button is clicked.
		bttnNew.setFocusable(false);
		bttnOpen.setFocusable(false);
		bttnSave.setFocusable(false);
		bttnCut.setFocusable(false);
		bttnCopy.setFocusable(false);
		bttnPaste.setFocusable(false);
		bttnFont.setFocusable(false);
		bttnColor.setFocusable(false);
		prevRecs.setFocusable(false);
		nextRecs.setFocusable(false);
		recentOpen.setFocusable(false);

		bttnNew.addActionListener(this);
		bttnOpen.addActionListener(this);
		bttnSave.addActionListener(this);
		bttnCut.addActionListener(this);
		bttnCopy.addActionListener(this);
		bttnPaste.addActionListener(this);
		bttnFont.addActionListener(this);
		bttnColor.addActionListener(this);
		prevRecs.addActionListener(this);
		nextRecs.addActionListener(this);
		recentOpen.addActionListener(this);

	}
	
	/**
	 * Builds the right-click menu; pcut, pcopy, ppaste and pselectAll are separate items from the
	 * Edit menu ones, so actionPerformed and disableEditAndCreate must name both sets.
	 */
	public void createPopupMenu() {
		//Create the popup menu.
        JPopupMenu popup = new JPopupMenu();
        popup.add(undoAction);
		popup.add(redoAction);
		popup.addSeparator();	        
        
        pcut = new JMenuItem("Cut", new ImageIcon(CFEditorUtils.getImage("editor/cut.gif")));
        popup.add(pcut);
        pcut.addActionListener(this);
        // The accelerators here only show the shortcut in the popup; the Edit menu items already
        // bind the same keys on the menu bar.
        pcut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        
        pcopy = new JMenuItem("Copy", new ImageIcon(CFEditorUtils.getImage("editor/copy.gif")));
        popup.add(pcopy);
        pcopy.addActionListener(this);
        pcopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        
        ppaste = new JMenuItem("Paste", new ImageIcon(CFEditorUtils.getImage("editor/paste.gif")));
        popup.add(ppaste);
        ppaste.addActionListener(this);
        ppaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
        
        popup.addSeparator();
        
        pselectAll = new JMenuItem("Select All");
        popup.add(pselectAll);
        pselectAll.addActionListener(this);
        pselectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
        
        //Add listener to components that can bring up popup menus.
        MouseListener popupListener = new PopupListener(popup);
        // Only the text area gets the listener, so right-clicking elsewhere in the window shows no
        // popup.
        area.addMouseListener(popupListener);
    }
	
	/**
	 * Adding an edit to the UndoManager drops any edits that had been undone, so both the Undo and
	 * the Redo labels must be refreshed after every edit.
	 */
	public void undoableEditHappened(UndoableEditEvent ue) {
		undoManager.addEdit(ue.getEdit());
		// Text loaded by DbTasks arrives off the event thread while the document is locked, so the
		// menu items are updated later, on the event thread.
		SwingUtilities.invokeLater(() -> {
			undoAction.update();
			redoAction.update();
		});
	}

	/**
	 * Each branch compares the source by reference; a menu item, its popup twin and its toolbar
	 * button share one branch, and the first match wins.
	 */
	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource() == newfile || ae.getSource() == bttnNew) {
			action.newFile();
		} else if (ae.getSource() == open || ae.getSource() == bttnOpen) {
			action.openFile();
		} else if (ae.getSource() == save || ae.getSource() == bttnSave) {
			action.saveFile();
		} else if (ae.getSource() == saveas) {
			action.saveAsFile();
		} else if (ae.getSource() == print) {
			action.printFile();
		} else if (ae.getSource() == exit) {
			action.exitFile();
		} else if (ae.getSource() == cut || ae.getSource() == pcut || ae.getSource() == bttnCut) {
			action.cutFile();
		} else if (ae.getSource() == copy || ae.getSource() == pcopy || ae.getSource() == bttnCopy) {
			action.copyFile();
		} else if (ae.getSource() == paste || ae.getSource() == ppaste || ae.getSource() == bttnPaste) {
			action.pasteFile();
		} else if (ae.getSource() == datetime) {
			action.dateTime();
		} else if (ae.getSource() == find) {
			action.findFile(ae);
		} else if (ae.getSource() == next) {
			action.findFile(ae);
		} else if (ae.getSource() == replace) {
			action.replaceFile();
		} else if (ae.getSource() == selectAll || ae.getSource() == pselectAll) {
			action.selectAllFile();
		} else if (ae.getSource() == font || ae.getSource() == bttnFont) {
			action.fontFile();
		} else if (ae.getSource() == color || ae.getSource() == bttnColor) {
			action.colorFile();
		} else if (ae.getSource() == wordWrap) {
			action.wrapFile();
		} else if (ae.getSource() == red) {
			area.setCaretColor(Color.red);
		} else if (ae.getSource() == green) {
			area.setCaretColor(Color.green);
		} else if (ae.getSource() == blue) {
			area.setCaretColor(Color.blue);
		} else if (ae.getSource() == gray) {
			area.setCaretColor(Color.lightGray);
		} else if (ae.getSource() == black) {
			area.setCaretColor(Color.black);
		} else if (ae.getSource() == export){
			action.viewExport();
		} else if (ae.getSource() == helpTopics){
			action.aboutFile();	
		} else if(ae.getSource() == nextRecs){
			action.showNextVsamRecords();
			// After moving forward there is a page to go back to, so Previous is enabled here; the
			// Previous branch below changes neither button.
			enablePrevious();
		} else if(ae.getSource() == prevRecs){
			action.showPreviousVsamRecords();
		} else if(ae.getSource() == recentOpen){
			action.viewFilter();
		} else {			
			// Every source not matched above falls through to the About dialog. That covers "aboutItem"
			// and also any other component this frame listens to, so a new listener needs its own
			// branch before this else.
			aboutDialog.setVisible(true);
		} 

	}
	
	/**
	 * Creates the About dialog once with an empty message and an image icon, and keeps it for the
	 * fallback branch of actionPerformed, which only shows it again.
	 */
	public void initDialog() {
		JOptionPane pane = new JOptionPane("", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
				new ImageIcon(CFEditorUtils.getImage("editor/mibedex.png")));
		whitenPanels(pane);
		pane.setBackground(Color.white);
		aboutDialog = pane.createDialog(this, "Developed By");
		aboutDialog.setIconImage(this.getIconImage());
	}
	
	/**
	 * Walks the option pane's components, painting plain JPanels white, and recurses only into
	 * children that are instances of the runtime class of the container it was given.
	 */
	private void whitenPanels(Container c) {
		java.awt.Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getClass().getName() == "javax.swing.JPanel")
				children[i].setBackground(Color.white);
			if (c.getClass().isInstance(children[i]))
				whitenPanels((Container) children[i]);
		}
	}

	/**
	 * Shared by the Edit menu and the popup; it starts disabled and is enabled by update once the
	 * UndoManager has something to undo.
	 */
	class UndoAction extends AbstractAction {

		private static final long serialVersionUID = -4216575643230412021L;

		public UndoAction() {
			super("Undo");
			setEnabled(false);
		}

		/**
		 * undo throws when nothing can be undone; the exception is printed and the labels are
		 * still refreshed, and Redo is refreshed as well because an undo makes a redo possible.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			try {
				undoManager.undo();
			} catch (Exception ex) {
				System.out.println("Error: " + ex);
			}
			update();
			redoAction.update();
		}

		/**
		 * Sets the enabled state and the label from the manager; "Name" is the string value of
		 * Action.NAME, so both branches write the same key.
		 */
		protected void update() {
			if (undoManager.canUndo()) {
				setEnabled(true);
				putValue(NAME, undoManager.getUndoPresentationName());
			} else {
				setEnabled(false);
				putValue("Name", "Undo");
			}
		}
	}

	class RedoAction extends AbstractAction {

		private static final long serialVersionUID = 4552875728462335380L;

		public RedoAction() {
			super("Redo");
			setEnabled(false);
		}

		/**
		 * Mirrors UndoAction: a failed redo is printed, and Undo is refreshed because a redo makes
		 * an undo possible again.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			try {
				undoManager.redo();
			} catch (Exception ex) {
				System.out.println("Error: " + ex);
			}
			update();
			undoAction.update();
		}

		protected void update() {
			if (undoManager.canRedo()) {
				setEnabled(true);
				putValue(NAME, undoManager.getRedoPresentationName());
			} else {
				setEnabled(false);
				putValue("Name", "Redo");
			}
		}
		
	}
	
	class PopupListener extends MouseAdapter {
        JPopupMenu popup;

        PopupListener(JPopupMenu popupMenu) {
            popup = popupMenu;
        }

        /**
         * Both press and release are checked because isPopupTrigger is true on press on some
         * platforms and on release on others.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
	
	/**
	 * A fixed 12 by 12 raised square in one colour, used as the icon for each caret colour menu
	 * item.
	 */
	class ColoredSquare implements Icon {
		Color color;

		public ColoredSquare(Color c) {
			color = c;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// The previous colour is restored after filling, so whatever paints with this Graphics
			// next is not tinted by the icon.
			Color oldColor = g.getColor();
			g.setColor(color);
			g.fill3DRect(x, y, getIconWidth(), getIconHeight(), true);
			g.setColor(oldColor);
		}

		public int getIconWidth() {
			return 12;
		}

		public int getIconHeight() {
			return 12;
		}
	}
	
	public static void main(String[] args) {
		launchEditor();
	}

	/**
	 * Prints the implementation version from the package manifest (null when that attribute is
	 * missing), then sets the look and feel before creating the frame, so all components are built
	 * under it.
	 */
	public static void launchEditor() {
		System.out.println("\nCFDataConnectIO version : " + CFEditorContants.class.getPackage().getImplementationVersion());
		// Picks the first installed look and feel whose name equals CFEditorContants.LAF; when
		// none matches, the default look and feel stays and no painter is installed.
		Arrays.stream(UIManager.getInstalledLookAndFeels()).filter(laf -> CFEditorContants.LAF.equals(laf.getName())).findFirst().ifPresent(laf -> {
			try {
				UIManager.setLookAndFeel(laf.getClassName());
				JFrame.setDefaultLookAndFeelDecorated(true);
				JDialog.setDefaultLookAndFeelDecorated(true);
				
				ProgressPainter painter = new ProgressPainter(Color.GREEN, Color.BLUE);
		        // Registers a custom painter for the progress bar foreground under this key in the
		        // look and feel defaults; it only applies after the lookup above has succeeded.
		        UIManager.getLookAndFeelDefaults().put("ProgressBar[Enabled+Finished].foregroundPainter", painter);
			} catch(Exception e) {}
		});

		new CFEditor();
	}
	
	/**
	 * The constructor disables nextRecs, prevRecs and recentOpen; these public methods turn them
	 * back on or off one by one.
	 */
	public void enableNext(){
		nextRecs.setEnabled(true);
	}
	
	public void enablePrevious(){
		prevRecs.setEnabled(true);
	}
	
	public void disableNextPrevious(){
		prevRecs.setEnabled(false);
		nextRecs.setEnabled(false);
	}
	
	public void enableRecentIcon(){
		recentOpen.setEnabled(true);
	}
	
	public void disableRecentIcon(){
		recentOpen.setEnabled(false);
	}
	
	/**
	 * Runs once in the constructor: New, Save, Save As, Cut and Paste in menu, toolbar and popup
	 * are turned off and the area made read-only, while Copy, Select All, Open and Find stay
	 * enabled, so text can be read and copied but not changed.
	 */
	private void disableEditAndCreate() {
		boolean enableEditMode = false; 
		newfile.setEnabled(enableEditMode);
		save.setEnabled(enableEditMode);
		saveas.setEnabled(enableEditMode);
		bttnNew.setEnabled(enableEditMode);
		bttnSave.setEnabled(enableEditMode);
		
		cut.setEnabled(enableEditMode);
		paste.setEnabled(enableEditMode);
		bttnCut.setEnabled(enableEditMode);
		bttnPaste.setEnabled(enableEditMode);
		area.setEditable(enableEditMode);
		pcut.setEnabled(enableEditMode);
		ppaste.setEnabled(enableEditMode);
		
		// The navigation and recent buttons start disabled too, and are re-enabled only through
		// enableNext, enablePrevious and enableRecentIcon.
		prevRecs.setEnabled(enableEditMode);
		nextRecs.setEnabled(enableEditMode);
		recentOpen.setEnabled(enableEditMode);
	}
}
