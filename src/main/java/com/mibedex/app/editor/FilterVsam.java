/*
 * Modeless dialog, owned by the editor window, that picks a table (cluster), a column and a LIKE
 * filter value from a database file and pushes matching records into the editor's text area page
 * by page. loadMetaData must run first, because it creates the CFDbHandler that tableNameChanged,
 * loadCluster, paging and export all read. Choosing a table refills the column list. OK checks the
 * two mandatory choices and hands them to a DbTasks worker. loadCluster then shows the first page
 * and switches on the editor's navigation, after which nextVsamRecords and previuosVsamRecords
 * swap pages.
 */
package com.mibedex.app.editor;

import com.mibedex.app.utility.CFEditor;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilterVsam extends JDialog {

	private static final long serialVersionUID = -7733972482737539950L;
	JPanel panel;

	JLabel database;

	JLabel dbFileLocation;
	JLabel tables;
	JLabel columnName ;
	JLabel condition ; 
	JButton ok;

	int r = 0, g = 0, b = 0;

	private JTextField txtH;
	private JTextField textField_1;
	private JComboBox<String> comboBox;
	private JComboBox<String> comboBox_1;
	private JComboBox<String> comboBox_2;
	private JLabel fileterData;
	private JTextField whereClause;
	/**
	 * Null until the first loadMetaData call; on each new file the old handler is closed and then
	 * replaced.
	 */
	private CFDbHandler cfDbHandler;
	private JLabel errIfo;

	public FilterVsam(CFEditor parent) {
		super(parent, Dialog.ModalityType.MODELESS);
		setBounds(new Rectangle(0, 0, 420, 350));
		setIconImage(parent.getIconImage());
		setTitle("Query Data From Database");
		setLocation(250, 100);

		panel = new JPanel();
		// With a null layout, every component below is placed by absolute pixel bounds, with rows
		// stepping down about 35 to 40 px from y=28.
		panel.setLayout(null);
		getContentPane().add(panel);

		database = new JLabel("Database ");
		database.setLocation(31, 28);
		database.setSize(100, 35);
		panel.add(database);

		txtH = new JTextField();
		// Disabled so it can't be edited, with black disabled text so it still reads as normal
		// text.
		txtH.setDisabledTextColor(Color.BLACK);
		txtH.setBounds(130, 28, 250, 35);
		txtH.setEnabled(false);
		txtH.setText("H2");
		panel.add(txtH);
		txtH.setColumns(10);

		dbFileLocation = new JLabel("DB File ");
		dbFileLocation.setLocation(31, 65);
		dbFileLocation.setSize(100, 35);
		panel.add(dbFileLocation);

		textField_1 = new JTextField();
		textField_1.setDisabledTextColor(Color.BLACK);
		textField_1.setSize(250, 35);
		textField_1.setLocation(130, 65);
		textField_1.setEnabled(false);
		panel.add(textField_1);
		textField_1.setColumns(10);

		tables = new JLabel("<html>Table name <font color=red>*</font> </html>");
		tables.setLocation(31, 103);
		tables.setSize(100, 35);
		panel.add(tables);

		comboBox = new JComboBox<String>();
		comboBox.setSize(250, 35);
		comboBox.setLocation(130, 103);
		// Fires whenever comboBox's selection changes, including when loadMetaData refills it, so
		// cfDbHandler must already exist by then.
		comboBox.addActionListener(e -> tableNameChanged(e));

		panel.add(comboBox);

		columnName = new JLabel("<html>Column Name <font color=red>*</font> </html>");
		columnName.setSize(100,35);
		columnName.setLocation(31, 143);
		panel.add(columnName);

		comboBox_1 = new JComboBox<String>();
		comboBox_1.setSize(250, 35);
		comboBox_1.setLocation(130, 143);
		panel.add(comboBox_1);

		condition = new JLabel("<html>Condition <font color=red>*</font> </html>");
		condition.setSize(100,35);
		condition.setLocation(31, 180);
		panel.add(condition);

		// LIKE is the only condition offered, and comboBox_2's choice is not read when the query
		// runs.
		String[] conditons = {"LIKE"};
		comboBox_2 = new JComboBox<String>(conditons);
		comboBox_2.setSize(250, 35);
		comboBox_2.setLocation(130, 180);
		panel.add(comboBox_2);

		fileterData = new JLabel("<html>Filter Value </html>");
		fileterData.setSize(100,25);
		fileterData.setLocation(31, 225);
		panel.add(fileterData);

		whereClause = new JTextField();
		whereClause.setSize(250, 35);
		whereClause.setLocation(130, 220);
		panel.add(whereClause);
		whereClause.setColumns(10);

		ok = new JButton("OK");
		ok.setSize(125, 35);
		ok.setLocation(185, 270);
		ok.addActionListener(e -> triggeredQueryEvent(e));
		panel.add(ok);
		
		 // Hidden until OK is pressed with a mandatory choice missing; loadCluster hides it again.
		 errIfo = new JLabel("<html><font color=red> Missing mandatory Fields </font> </html>");
		 errIfo.setVisible(false);
		 errIfo.setBounds(160, 5, 198, 21);
		 panel.add(errIfo);
	
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// windowClosing fires only on a user close request, so the owner editor is
				// re-enabled only then; hiding via setVisible(false) does not reach this.
				e.getComponent().getParent().setEnabled(true);
			}

		});

	}

	private void triggeredQueryEvent(ActionEvent e) {
		// getItemAt returns null when the list is empty and the index is -1, and that null goes on
		// to the isBlank check.
		String tableName = comboBox.getItemAt(comboBox.getSelectedIndex());
		String columnName = comboBox_1.getItemAt(comboBox_1.getSelectedIndex());
		// The filter value is optional and is passed on even when empty.
		String filterData = whereClause.getText();
		
		if(!CFEditorUtils.isBlank(tableName) && !CFEditorUtils.isBlank(columnName)) {
			
			// Table, column and filter are handed over in that order.
			DbTasks db = new DbTasks(this,Arrays.asList(tableName,columnName,filterData));
			db.initTasks(2);
			db.execute();
		}else {
			errIfo.setVisible(true);
		}
	}
	
	public void loadCluster(String tableName,String colName,String filterData) {
		errIfo.setVisible(false);
		cfDbHandler.filterCluster(tableName,colName,filterData);
		// The owner is the CFEditor passed to the constructor, so this cast holds.
		CFEditor ed = (CFEditor) getParent();
		
		// filterCluster must run before getNextRecords so that the page comes from the new filter.
		ed.area.setText(cfDbHandler.getNextRecords());
	
		
		this.setVisible(false);
		ed.enableRecentIcon();
		ed.enableNext();
		ed.setTitle(tableName+" - VSAM Cluster");
		// Done after setText so the view starts at the top of the new page.
		ed.area.setCaretPosition(0);
	}
	
	
	public void nextVsamRecords() {
		CFEditor ed = (CFEditor) getParent();
		String records = cfDbHandler.getNextRecords();
		// A blank result leaves the area's current text unchanged rather than clearing it.
		if(CFEditorUtils.isNotBlank(records)) {
			ed.area.setText(records);
		}
	}
	
	public void previuosVsamRecords() {
		CFEditor ed = (CFEditor) getParent();
		String records = cfDbHandler.getPreviousRecords();
		if(CFEditorUtils.isNotBlank(records)) {
			ed.area.setText(records);
		}
	}
	
	private void tableNameChanged(ActionEvent e) {
		comboBox_1.removeAllItems();
		// Reads the selection from the event source; the column list is rebuilt from scratch each
		// time.
		String[] columns = cfDbHandler.getColumns((String)((JComboBox<?>)e.getSource()).getSelectedItem());
		for(String column:columns) {
			comboBox_1.addItem(column);
		}
	}
	

	

	public JButton getOk() {
		return ok;
	}

	/**
	 * Writes every record of the last query to file, as stored; returns how many.
	 */
	public int exportVsamRecords(File file) throws IOException, SQLException {
		return cfDbHandler.exportRecords(file);
	}
	
	public void loadMetaData(String filePath) {
		textField_1.setText(filePath);
		// Putting the caret at the end scrolls a long path so its file name stays visible, and the
		// tooltip shows the full path.
		textField_1.setCaretPosition(filePath.length());
		whereClause.setText("");
		textField_1.setToolTipText(filePath);
		if(cfDbHandler!=null) {
			// The previous handler is closed before its reference is overwritten.
			cfDbHandler.close();
		}
		// Created before the combo box is cleared and refilled, since those changes call
		// tableNameChanged. Next/previous and the recent icon are then disabled until a cluster
		// from this file is loaded.
		cfDbHandler = new CFDbHandler(filePath);
		// Refilling comboBox selects the first cluster and, through its listener, loads that
		// cluster's columns.
		comboBox.removeAllItems();
		for(String cluster:cfDbHandler.getClusters()) {
			comboBox.addItem(cluster);
		}
		((CFEditor) getParent()).disableNextPrevious();
		((CFEditor) getParent()).disableRecentIcon();
	}
}
