/*
 * Implements a modeless dialog that picks a table, a column and a LIKE filter value from an H2
 * database file and shows the matching records in the parent editor's text area, one page at a
 * time. loadMetaData must run first: it opens the CFDbHandler for the file and fills the table
 * list, and each table choice then refills the column list from that handler. OK starts a DbTasks
 * job with the table, column and filter value, and loadCluster runs the filter and shows the first
 * page. nextVsamRecords, previuosVsamRecords and exportVsamRecords all work on the result of that
 * same handler.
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

	private JTextField databaseField;
	private JTextField dbFileField;
	private JComboBox<String> tableCombo;
	private JComboBox<String> columnCombo;
	private JComboBox<String> conditionCombo;
	private JLabel filterValueLabel;
	private JTextField whereClause;
	/**
	 * Stays null until loadMetaData runs, and every method except the constructor and getOk
	 * dereferences it.
	 */
	private CFDbHandler cfDbHandler;
	private JLabel errorLabel;

	public FilterVsam(CFEditor parent) {
		// Modeless, so the parent editor stays usable while the dialog is open.
		super(parent, Dialog.ModalityType.MODELESS);
		setBounds(new Rectangle(0, 0, 420, 350));
		setIconImage(parent.getIconImage());
		setTitle("Query Data From Database");
		// Overrides the origin set by setBounds and keeps only its 420 by 350 size.
		setLocation(250, 100);

		panel = new JPanel();
		panel.setLayout(null);
		getContentPane().add(panel);

		database = new JLabel("Database ");
		database.setLocation(31, 28);
		database.setSize(100, 35);
		panel.add(database);

		databaseField = new JTextField();
		databaseField.setDisabledTextColor(Color.BLACK);
		databaseField.setBounds(130, 28, 250, 35);
		databaseField.setEnabled(false);
		databaseField.setText("H2");
		panel.add(databaseField);
		databaseField.setColumns(10);

		dbFileLocation = new JLabel("DB File ");
		dbFileLocation.setLocation(31, 65);
		dbFileLocation.setSize(100, 35);
		panel.add(dbFileLocation);

		dbFileField = new JTextField();
		dbFileField.setDisabledTextColor(Color.BLACK);
		dbFileField.setSize(250, 35);
		dbFileField.setLocation(130, 65);
		dbFileField.setEnabled(false);
		panel.add(dbFileField);
		dbFileField.setColumns(10);

		tables = new JLabel("<html>Table name <font color=red>*</font> </html>");
		tables.setLocation(31, 103);
		tables.setSize(100, 35);
		panel.add(tables);

		tableCombo = new JComboBox<String>();
		tableCombo.setSize(250, 35);
		tableCombo.setLocation(130, 103);
		tableCombo.addActionListener(e -> tableNameChanged(e));

		panel.add(tableCombo);

		columnName = new JLabel("<html>Column Name <font color=red>*</font> </html>");
		columnName.setSize(100,35);
		columnName.setLocation(31, 143);
		panel.add(columnName);

		columnCombo = new JComboBox<String>();
		columnCombo.setSize(250, 35);
		columnCombo.setLocation(130, 143);
		panel.add(columnCombo);

		condition = new JLabel("<html>Condition <font color=red>*</font> </html>");
		condition.setSize(100,35);
		condition.setLocation(31, 180);
		panel.add(condition);

		String[] conditons = {"LIKE"};
		conditionCombo = new JComboBox<String>(conditons);
		conditionCombo.setSize(250, 35);
		conditionCombo.setLocation(130, 180);
		panel.add(conditionCombo);

		filterValueLabel = new JLabel("<html>Filter Value </html>");
		filterValueLabel.setSize(100,25);
		filterValueLabel.setLocation(31, 225);
		panel.add(filterValueLabel);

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
		
		 errorLabel = new JLabel("<html><font color=red> Missing mandatory Fields </font> </html>");
		 errorLabel.setVisible(false);
		 errorLabel.setBounds(160, 5, 198, 21);
		 panel.add(errorLabel);
	
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Re-enables the window that owns this dialog when the user closes it.
				e.getComponent().getParent().setEnabled(true);
			}

		});

	}

	private void triggeredQueryEvent(ActionEvent e) {
		// With nothing selected the index is -1, and getItemAt then yields null instead of
		// throwing.
		String tableName = tableCombo.getItemAt(tableCombo.getSelectedIndex());
		String columnName = columnCombo.getItemAt(columnCombo.getSelectedIndex());
		String filterData = whereClause.getText();
		
		// Only the table and the column are required; an empty filter value is still passed on.
		if(!CFEditorUtils.isBlank(tableName) && !CFEditorUtils.isBlank(columnName)) {
			
			DbTasks db = new DbTasks(this,Arrays.asList(tableName,columnName,filterData));
			db.initTasks(2);
			db.execute();
		}else {
			// The label stays visible until loadCluster hides it after a query.
			errorLabel.setVisible(true);
		}
	}
	
	public void loadCluster(String tableName,String colName,String filterData) {
		// Clears an error left over from an earlier attempt that was missing fields.
		errorLabel.setVisible(false);
		cfDbHandler.filterCluster(tableName,colName,filterData);
		CFEditor ed = (CFEditor) getParent();
		
		// The first call to getNextRecords after filterCluster gives the first page of the new
		// result.
		ed.area.setText(cfDbHandler.getNextRecords());
	
		
		this.setVisible(false);
		// Paging and recent controls are turned on only once a result is loaded; loadMetaData
		// turns them off again.
		ed.enableRecentIcon();
		ed.enableNext();
		ed.setTitle(tableName+" - VSAM Cluster");
		ed.area.setCaretPosition(0);
	}
	
	
	public void nextVsamRecords() {
		CFEditor ed = (CFEditor) getParent();
		String records = cfDbHandler.getNextRecords();
		// A blank page, for example past the last record, leaves the current text in place.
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
		// Clears the columns of the previous table so the two lists cannot mix.
		columnCombo.removeAllItems();
		// The table combo is the event source, so its selected item is the table whose columns are
		// listed.
		String[] columns = cfDbHandler.getColumns((String)((JComboBox<?>)e.getSource()).getSelectedItem());
		for(String column:columns) {
			columnCombo.addItem(column);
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
		// The field is disabled, so the path is shown for reference only and cannot be edited.
		dbFileField.setText(filePath);
		// Placing the caret at the end keeps the file name in view when the path is longer than
		// the field.
		dbFileField.setCaretPosition(filePath.length());
		whereClause.setText("");
		dbFileField.setToolTipText(filePath);
		// Closes the handler for the previous file before replacing it, so only one database stays
		// open.
		if(cfDbHandler!=null) {
			cfDbHandler.close();
		}
		// Assigned before the table combo is filled, because adding the first item selects it and
		// fires tableNameChanged, which reads this handler.
		cfDbHandler = new CFDbHandler(filePath);
		tableCombo.removeAllItems();
		for(String cluster:cfDbHandler.getClusters()) {
			tableCombo.addItem(cluster);
		}
		((CFEditor) getParent()).disableNextPrevious();
		((CFEditor) getParent()).disableRecentIcon();
	}
}
