/*
 * Builds the status strip below MainWin's tab folder: per-page hint labels, hidden check boxes for
 * each JerqueError message, a row of bordered labels that MainWin.showErrorMSG recolours, and
 * summary labels. Construction reads MW.tabStr and MW.ABS_tab, so MainWin must build its pages
 * first. The whole strip is disabled, so its widgets take no input.
 */
package main;

import TalsaRo.JerqueError;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 显示信息事件
 */
public class MessageShow
{
    
    /**
     * msg[i][j] is the hint label for page i taken from ABS_tab[i].msg_str[j]; all are created
     * hidden.
     */
    Label[][] msg; //用于每一个控件的说明，根据需求可变
    
    /**
     * condition[i] is sized to page i's hint count, which lets enableMessages index msg[i][j] with
     * the same j.
     */
    Condition[] condition; //每一页的控件的可使用条件
    
    Composite border;
    
    MainWin MW;
    
    Label errormsg;
    
    Button[] errorcmd;
    
    Label[] errormsg2;
    
    Label showMessage1,showMessage2;
    
    public MessageShow(MainWin mw, Composite parent)
    {
        border = new Composite(parent, SWT.BORDER);
        border.setBounds(0, 0, 750, 80);
        MW = mw;
        // init must run first: enableMessages reads the msg labels and conditions that init
        // creates.
        init();
        enableMessages();
    }
    
    public void init()
    {
        msg = new Label[MW.tabStr.length][];
        condition = new Condition[MW.tabStr.length];
        for (int i = 0; i < MW.tabStr.length; i++)
        {
            msg[i] = new Label[MW.ABS_tab[i].msg_str.length];
            condition[i] = new Condition(MW.ABS_tab[i].msg_str.length);
            int x = 50, y = 10;
            int w = 140, h = 20;
            for (int j = 0; j < msg[i].length; j++)
            {
                // Row per page, column per hint: x = 50 + 140·j, y = 10 + 20·i, so page 2, hint 1
                // lands at (190, 50).
                msg[i][j] = MW.newLABEL(border, x + w * j, y + h
                        * i, w, h, MW.ABS_tab[i].msg_str[j]);
                msg[i][j].setVisible(false);
            }
        }
        
        errormsg = MW.newLABEL(border, 50, 10, 400,
                200, "");
        errormsg.setText("asdfasdfasdf\nasdf\nasdfasdfaf");
        errormsg.setVisible(false);
        
        errorcmd = new Button[JerqueError.msg.length];
        errormsg2 = new Label[JerqueError.msg2.length/2];

        int x = 50, y = 10;
        int w = 140, h = 20;
        for (int i = 0; i < errorcmd.length; i++)
        {
            y = 10;
            w = 140;
            h = 20;
            // The first four check boxes fill a row at y = 10 and the rest restart at x = 50 on y
            // = 40; for example i = 5 goes to (190, 40).
            if(i < 4)
            {
                y = 10;
                x = 50 + w * i;
            }
            else
            {
                y = 40;
                x = 50 + w * (i-4);
            }
                
            errorcmd[i] = SWT_INIT_CONTENT.SWT_CONTENT.newCHECK(border, x,y,  w, h,
                     JerqueError.msg[i]);
            errorcmd[i].setEnabled(false);
            errorcmd[i].setVisible(false);
        }
        
        x = 50; y = 10;
        w = 140; h = 20;
        // Five widths, so msg2 may hold at most ten entries. Labels run left to right with a 5 px
        // gap: x = 50, 175, 260, 345, 430.
        int[] widths=new int[]{120,80,80,80,160};
        for (int i = 0; i < errormsg2.length; i++)
        {
            y = 30;
            w = widths[i];
            h = 20;
            errormsg2[i] = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, x, y, w, h,
                    JerqueError.msg2[JerqueError.msg2.length/2+i], SWT.CENTER | SWT.BORDER);
            x+=widths[i]+5;
        }
        
        showMessage1 = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 50, 10, 80, 20,
                "打包流程控制");
        showMessage2 = SWT_INIT_CONTENT.SWT_CONTENT.newLABEL(border, 130, 10, 140, 20,
                "打包流程控制");
        showMessage1.setVisible(false);
        showMessage2.setVisible(false);
        
        border.setEnabled(false);
    }
    
    /**
     * Copies each page condition flag onto the enabled state of the matching hint label.
     */
    public void enableMessages()
    {
        for (int i = 0; i < condition.length; i++)
        {
            for (int j = 0; j < condition[i].size(); j++)
            {
                msg[i][j].setEnabled(condition[i].getCanUse(j));
            }
        }
    }
    
    public void refurbish(int index, Condition cond)
    {
    }
    
    public void setShowStr(String str)
    {
        errormsg.setText(str);
    }
}
