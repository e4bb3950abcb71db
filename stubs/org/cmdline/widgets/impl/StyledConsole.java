/*
 * Example that does the host console's part (the widget library's Swing console is served by no
 * registry): runs Attr with this example's arguments, appends each printed line to a document,
 * has Attr style it at the offset where it starts, and shows the document in a window.
 */
package org.cmdline.widgets.impl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import us.ixtaro.osx.Attr;

public class StyledConsole {
    public static void main(String[] args) throws BadLocationException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Attr.main(args);
        } finally {
            System.setOut(out);
        }
        DefaultStyledDocument doc = new DefaultStyledDocument();
        StyledInterface styler = new Attr();
        for (String line : printed.toString().split("(?<=\n)")) {
            int offset = doc.getLength();
            doc.insertString(offset, line, null);
            styler.style(line, doc, offset);
        }
        JFrame frame = new JFrame("Attr");
        frame.add(new JScrollPane(new JTextPane(doc)));
        frame.setSize(480, 640);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
