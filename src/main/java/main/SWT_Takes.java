/*
 * Starts a background thread on construction that, after each 100 ms sleep, takes the oldest
 * queued task and starts it on a new thread, until destroy is called.
 */
package main;

import java.util.List;
import java.util.Vector;

public class SWT_Takes implements Runnable{
	private List<Tasks> vec = null; 
	
	/*
	 *任务队列线程
	 */
	public SWT_Takes() {
		vec = new Vector<Tasks>();
 		Thread t = new Thread(this);
 		t.start();
	}
	/**
	 * Volatile so the polling thread sees the change made by destroy.
	 */
	volatile boolean isRun = true;
	public void destroy() {
		isRun = false;
	}
	/*
	 * 添加任务
	 */
	public void addTask(final Tasks t) {
		vec.add(t);
	}
	public void run() {
		while(isRun){
			try{
				Thread.sleep(100);
				if(vec.size() > 0){
					Tasks temp = vec.get(0);
					vec.remove(0);
					Thread t = new Thread(temp);
			 		t.start();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
