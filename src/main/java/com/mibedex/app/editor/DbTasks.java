/*
 * Runs one of three jobs on a SwingWorker background thread, picked by the task number given to
 * initTasks, which must be called before execute because doInBackground and done both switch on
 * it. initTasks shows the loading indicator and done hides it again. Tasks 1 and 2 need the
 * FilterVsam constructor; task 3 needs the ActionPerform constructor, since it reads a file into
 * the editor's text area.
 */
package com.mibedex.app.editor;

import com.mibedex.app.utility.CFEditor;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class DbTasks extends SwingWorker<Void, Void> {
	private FilterVsam filterVsam;
	private ActionPerform actionPerform;
	private List<String> parameters;
	/**
	 * Stays 0 until initTasks sets it; 0 or any number other than 1 to 3 makes every switch do
	 * nothing.
	 */
	private int taskId;

	public DbTasks(FilterVsam fs, List<String> param) {

		this.filterVsam = fs;
		this.parameters = param;

	}

	public DbTasks(ActionPerform ap, List<String> param) {

		this.actionPerform = ap;
		this.parameters = param;

	}

	@Override
	public Void doInBackground() {
		switch (taskId) {
		case 1:
			filterVsam.loadMetaData(parameters.get(0));
			filterVsam.setVisible(true);
			break;
		case 2:
			// parameters must hold at least three entries, passed in this order.
			filterVsam.loadCluster(parameters.get(0), parameters.get(1), parameters.get(2));
			break;
		case 3:
			try {
				FileInputStream fr = new FileInputStream(parameters.get(0));
				BufferedInputStream br = new BufferedInputStream(fr);
				StringBuilder sl = new StringBuilder();
				String s;
				while ((s = actionPerform.readLine(br)) != null) {
					// Lines are joined with nothing added between them.
					sl = sl.append(s);
				}
				this.actionPerform.ed.area.setText(sl.toString());
				br.close();
				fr.close();

			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this.actionPerform.ed, ex.getMessage(), "Open Error",
						JOptionPane.ERROR_MESSAGE);
				break;
			}

			// Runs only when the read above succeeded.
			this.actionPerform.ed.setTitle(this.actionPerform.jfc.getSelectedFile().getAbsolutePath() + " - CFEditor");
			this.actionPerform.filePath = this.actionPerform.jfc.getSelectedFile().getAbsolutePath();
			this.actionPerform.ed.area.setCaretPosition(0);
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void done() {
		// SwingWorker calls this on the event dispatch thread after doInBackground ends, even when
		// it ended early through the catch.
		switch (taskId) {
		case 1:
			((CFEditor) filterVsam.getParent()).hideLoading();
			break;
		case 2:
			((CFEditor) filterVsam.getParent()).hideLoading();
			break;
		case 3:
			this.actionPerform.ed.hideLoading();
			break;
		default:
			break;
		}
	}

	public void initTasks(int taskId) {
		this.taskId = taskId;
		switch (taskId) {
		case 1:
			((CFEditor) filterVsam.getParent()).showLoading();
			break;
		case 2:
			((CFEditor) filterVsam.getParent()).showLoading();
			break;
		case 3:
			this.actionPerform.ed.showLoading();
			break;
		default:
			break;
		}

	}
}
