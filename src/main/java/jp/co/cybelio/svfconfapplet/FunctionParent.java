/*
 * Etched-border panel that shows one function component at a time in its centre. replaceFunction
 * removes the previous one and adds the new one, wrapped by default in a scroll pane whose bars
 * appear only as needed.
 */
package jp.co.cybelio.svfconfapplet;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FunctionParent
	extends JPanel
{
	protected Component fFunction;

	public FunctionParent()
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
	}

	public void replaceFunction(Component t)
	{
		replaceFunction(t, true);
	}

	public void replaceFunction(Component t, boolean scroll)
	{
		// fFunction holds the scroll pane when one was used, so the wrapper is what gets removed.
		if (fFunction instanceof Component)
		{
			remove(fFunction);
		}
		if (scroll)
		{
			final JScrollPane sp = new JScrollPane(t);
			sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			fFunction = sp;
		}
		else
		{
			fFunction = t;
		}
		add(fFunction, BorderLayout.CENTER);
	}

}
