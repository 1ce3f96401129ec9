/*
 * Base for queued runnable tasks, holding the window content each task acts on.
 */
package main;

abstract class Tasks implements Runnable {

	SWT_INIT_CONTENT MW = null;
	public Tasks(SWT_INIT_CONTENT mainWindows) {
		MW = mainWindows;
	}
}
