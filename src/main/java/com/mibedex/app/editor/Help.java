/*
 * Resizable help dialog with a topic list on the left and a read-only text panel on the right,
 * joined by a split pane. Selecting a topic calls valueChanged, which maps the selected index to a
 * fixed block of instruction text and shows it in the area. The order of listString must match the
 * index chain in valueChanged, so moving or adding a topic without updating both shows the wrong
 * text. getOk exposes the OK button to the caller.
 */
package com.mibedex.app.editor;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Help extends JDialog implements ListSelectionListener 
{

	private static final long serialVersionUID = -4249936249939160390L;
	JPanel panel;
        JSplitPane splitPane;
	JScrollPane listScroll;
	JScrollPane areaScroll;
	JList<String> list;
	JTextArea area;
	JButton ok;
	/**
	 * Holds the last topic text shown and is kept between selections, so an index with no branch,
	 * such as -1 after the selection is cleared, shows the previous text again.
	 */
	String topicText = null;
	public Help(JFrame parent) 
        {
			// The frame becomes the dialog's owner, and its icon is reused below.
			super(parent);
			setIconImage(parent.getIconImage());
			setTitle("Help");
                        setSize(830,400);
                        setLocation(250,100);
	
			setResizable(true);
			// Each entry's position in this array is the index valueChanged tests, from 0 to 10.
			String listString[] = { "Open/Search a Vsam Cluster","Change the text color","Cut, Copy and Paste the text",
						"Find a word in the file","Insert date and time in the file",
						"Open a file","Print a file","Save a file","Change the text font",
						"Wrap the file text","Replace a word in the file" };
			list = new JList<String>(listString);
			// A fixed height keeps every row at 25 px without measuring each string.
			list.setFixedCellHeight(25);
			// The dialog itself listens, so valueChanged runs on each selection change.
			list.addListSelectionListener(this);
			listScroll = new JScrollPane(list);
			listScroll.setBorder(new TitledBorder("Help Topics"));	
			// Twelve rows by 60 columns sets the area's preferred size; editing is off and long
			// lines wrap at word boundaries.
			area = new JTextArea(12,60);
			area.setEditable(false);
			area.setLineWrap(true);
			area.setWrapStyleWord(true);
			areaScroll = new JScrollPane(area);
			areaScroll.setBorder(new TitledBorder("Topic Details"));
			splitPane = new JSplitPane();
			splitPane.setLeftComponent(listScroll);
			splitPane.setRightComponent(areaScroll);
			// The one-touch arrows let either pane be collapsed fully, and with continuous layout
			// off the panes are laid out again only when the divider drag ends.
			splitPane.setDividerSize(10);
			splitPane.setOneTouchExpandable(true);
			splitPane.setContinuousLayout(false);
			
			splitPane.setBounds(0,0,830,300);
			getContentPane().add(splitPane);
			getContentPane().setBackground(Color.lightGray);
			panel = new JPanel();
			
			ok = new JButton("OK");
			ok.setBounds(400,310,50,50);
			panel.setBounds(0,390,5,5);
			getContentPane().add(ok);
			getContentPane().add(panel);
	}
	@Override
	public void valueChanged(ListSelectionEvent lse) 
        {
			// Any exception inside is caught and dropped, leaving the area as it was.
			try
			{
					// Events from any other source are ignored; each branch below only replaces
					// topicText, and the area is updated once after the chain.
					if(lse.getSource() == list)
					{	if(list.getSelectedIndex() == 0)
							topicText="The steps to Open/Search a Vsam Cluster :\n\n 1. Click open and select the db file" +
								" \n\n 2. Select Table, Column name and enter filter by value"+
								"\n\n 3. If no filter by value is given , then loads all rows from cluster"+
								" 3. Click OK button.";
						else if(list.getSelectedIndex() == 1)
							topicText="The steps to change the font color are:\n\n 1. Select Format->Color command from " +
								"the menu bar.\n\n 2. Scroll the Red slider, Green slider, and Blue sliders to specify " +
								"the R, G, B values for the color.\n\n 3. Click OK button.";
						else if(list.getSelectedIndex() == 2)	
							topicText="The steps to cut, copy, and paste the text are:\n\n 1. Select the Edit->Cut " +
								"command from the menu bar to cut the selected text.(Currenlty cut is not supported) \n\n 2. " +
								"Select the Edit->Copy command from the menu bar to copy the selected text.\n\n 3. " +
								"Select the Edit-Paste command from the menu bar to paste the cut or copied text to" +
								" the specified location. (Currenlty paste is not supported)";
						
						else if(list.getSelectedIndex() == 3)
							topicText="The steps to find a specific character or word are:\n\n 1. " +
								"Select the Edit->Find command from the menu bar.\n\n 2. Specify the character or " +
								"word in the Type the Word to find text box.\n\n 3. " +
								"Click the OK button.\n\n4. Select the Edit->Find Next command from the menu bar " +
								"to find the next word or  Click F3.";
						else if(list.getSelectedIndex() == 4)
							topicText="The step to insert date and time in the document is:\n\n 1. Select " +
								"Edit->Date/Time command from the menu bar to insert the current date and time " +
								"in the file.";
						else if(list.getSelectedIndex() == 5)
							topicText="The steps to open a file are:\n\n 1. Select File->Open command " +
								"from the menu bar.\n\n 2. Browse the File that you want to open.\n\n" +
								" 3. Select the appropriate file in File name text box.\n\n 4. " +
								"Click OK button.";
						else if(list.getSelectedIndex() == 6)
							topicText="The steps to print the document are:\n\n 1. Select File->Print command " +
								"from the menu bar.\n\n 2. Specify the print range.\n\n 3. " +
								"Specify the copies in Number of copies text box.\n\n 4. Click OK button.";
						else if(list.getSelectedIndex() == 7)
							topicText="Currently Save not supported. \n\n The steps to save a new document are:" +
								"\n\n 1. Select File->Save As command from the menu bar.\n\n 2. " +
								"Browse the location where you want to save the file.\n\n 3. " +
								"Specify the name of the file in File name text box.\n\n 4. " +
								"Click OK button.\n\n 5. Select File->Save command from the menu bar to save the existing file.";
						else if(list.getSelectedIndex() == 8)
							topicText="The steps to change the font are:\n\n 1. Select the Format->Font " +
								"command from the menu bar.\n\n 2. Select the font from the Fonts list box." +
								"\n\n 3. Select the font size from the Size list box.\n\n" +
								"4. Select the font style from the Style list box.";
						else if(list.getSelectedIndex() == 9)
							topicText="The step to wrap a text in the window is:\n\n 1. Select " +
								"Format->Word Wrap command from the menu bar.";
						else if(list.getSelectedIndex() == 10)
							topicText="Currently replace not supported. \n\n" +
								"The steps to replace each occurence of a specific character or word are:\n\n " +
								"1. Select the Edit->Replace command from the menu bar.\n\n 2. Specify the " +
								"character or word in the Type the Word to be replaced in the text box.\n\n " +
								"3. Click the OK button.\n\n4. Specify the replacement word in the text box " +
								"5. Click the OK button.";
						// Runs for every event from the list, including the intermediate ones
						// fired while a mouse selection is still adjusting; each of these sets the
						// same text again.
						area.setText(topicText);
					}
			}
			catch(Exception e)
			{
			}
	}
	/**
	 * Returns the OK button, which has no listener attached here, so any closing behaviour has to
	 * be added by the caller.
	 */
	public JButton getOk() {
		return ok;
	}

}
