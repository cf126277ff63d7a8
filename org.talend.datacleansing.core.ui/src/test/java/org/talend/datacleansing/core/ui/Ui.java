/*
 * Ui lets a test act as the user of the SWT dialogs that a step opens. play runs the step while a
 * timer on the display polls every 50 ms. Each newly visible shell gets the next queued answer. If
 * no answer is left, the shell's title is recorded and the shell is closed. The finders (all,
 * press, select, type, pick) walk a shell's controls depth-first and act on the widget they find
 * by label, index or path. The timer fires only while the display's event loop runs, so the step
 * must run on the UI thread and open its dialogs there.
 */
package org.talend.datacleansing.core.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Plays the user of the dialogs a step opens: each dialog that shows gets the next answer, on the UI thread.
 */
public final class Ui {

    private Ui() {
    }

    // Runs the step; fails if a dialog got no answer (it is closed) or an answer got no dialog.
    @SafeVarargs
    public static void play(Runnable step, Consumer<Shell>... answers) {
        // The step is expected to run on this display's thread, so that its modal dialogs spin the
        // event loop that fires the timer.
        Display display = Display.getDefault();
        // The answers are copied into a resizable list because the list from Arrays.asList is
        // fixed-size, and remove(0) on it would throw UnsupportedOperationException.
        List<Consumer<Shell>> left = new ArrayList<Consumer<Shell>>(Arrays.asList(answers));
        // Handled shells are kept here so that a dialog still visible on later polls, while its
        // answer runs, is not answered twice.
        Set<Shell> seen = new HashSet<Shell>();
        List<String> unanswered = new ArrayList<String>();
        Runnable poll = new Runnable() {

            public void run() {
                // Re-arming first keeps polling alive inside accept: an answer that presses a
                // button opening a nested modal dialog blocks there, and that nested dialog must
                // still be answered.
                display.timerExec(50, this);
                for (Shell shell : display.getShells()) {
                    // seen.add is false for a shell already handled, and the return below handles
                    // one new shell per tick, so answers go to dialogs in the order they appear.
                    if (shell.isVisible() && seen.add(shell)) {
                        if (left.isEmpty()) {
                            // The dialog is closed so the step does not block on it, and its title
                            // is kept for the failure message.
                            unanswered.add(shell.getText());
                            shell.close();
                        } else {
                            left.remove(0).accept(shell);
                        }
                        return;
                    }
                }
            }
        };
        display.timerExec(50, poll);
        try {
            step.run();
        } finally {
            // In SWT a negative delay cancels the pending timer; doing it in finally stops a stale
            // poll from answering the next test's dialogs.
            display.timerExec(-1, poll);
        }
        // Comparing against "[]" puts the unanswered titles in the failure message; because these
        // checks come after the step, an exception from the step is reported first.
        assertEquals("dialogs without answer", "[]", unanswered.toString());
        assertEquals("answers without dialog", 0, left.size());
    }

    /**
     * The cast is backed by the isInstance check just above it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Widget> List<T> all(Composite parent, Class<T> type) {
        // Controls are visited depth-first: a matching Composite comes before its own descendants,
        // and callers such as select count indices in this order.
        List<T> result = new ArrayList<T>();
        for (Control c : parent.getChildren()) {
            if (type.isInstance(c)) {
                result.add((T) c);
            }
            if (c instanceof Composite) {
                result.addAll(all((Composite) c, type));
            }
        }
        return result;
    }

    private static void fire(Widget widget) {
        // Only listeners are notified with an empty Event; the widget's state is not changed here,
        // so callers set the selection or text first.
        widget.notifyListeners(SWT.Selection, new Event());
    }

    // Presses the button of that label (mnemonics left out).
    public static void press(Shell shell, String label) {
        for (Button b : all(shell, Button.class)) {
            // The "&" mnemonic markers are stripped, so "&OK" matches "OK"; the first button in
            // traversal order wins.
            if (b.getText().replace("&", "").equals(label)) {
                fire(b);
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + shell.getText());
    }

    // Selects the item of the index-th combo of the shell.
    public static void select(Shell shell, int index, String item) {
        // The index counts the combos in all()'s order; asking for more combos than exist throws
        // IndexOutOfBoundsException.
        Combo combo = all(shell, Combo.class).get(index);
        // An unknown item gives index -1, which Combo.select ignores, yet the Selection event
        // below is still fired.
        combo.select(Arrays.asList(combo.getItems()).indexOf(item));
        fire(combo);
    }

    // Types into the text that follows the label.
    public static void type(Shell shell, String label, String text) {
        for (Label l : all(shell, Label.class)) {
            if (l.getText().equals(label)) {
                // The field is taken as the control right after the label among its parent's
                // children; it must be a Text, and only the first label with that text is used.
                Control[] siblings = l.getParent().getChildren();
                ((Text) siblings[Arrays.asList(siblings).indexOf(l) + 1]).setText(text);
                return;
            }
        }
        throw new AssertionError("no field " + label);
    }

    // Selects the tree item at that path of labels.
    public static void pick(Shell shell, String... path) {
        // Only the first tree is used. Each label is looked up among the children of the previous
        // match, and a missing label throws NoSuchElementException from get().
        Tree tree = all(shell, Tree.class).get(0);
        TreeItem[] items = tree.getItems();
        TreeItem item = null;
        for (String label : path) {
            item = Arrays.stream(items).filter(i -> i.getText().equals(label)).findFirst().get();
            items = item.getItems();
        }
        // Unlike select, no Selection event is fired here; the dialog sees the item when its OK
        // button is pressed.
        tree.setSelection(item);
    }
}
