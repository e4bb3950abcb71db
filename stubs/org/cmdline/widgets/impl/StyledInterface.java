/*
 * Stand-in for the hook of a widget library's Swing console (served by no registry): the console
 * calls style for each line that a tool prints, to colour it in the console's document.
 */
package org.cmdline.widgets.impl;

import javax.swing.text.DefaultStyledDocument;

public interface StyledInterface {
    String getStyleName();

    boolean style(String text, DefaultStyledDocument doc, int offset);
}
