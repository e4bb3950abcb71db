/*
 * Runs Attr end to end by capturing what its main prints, and separately checks its value
 * converters, its getAttribute converter hook and its line styling on a Swing document. Lookups
 * read a three-byte file, so basic:size is known to be 3.
 */
package us.ixtaro.osx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AttrTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Swaps in a buffered stream while Attr.main runs; the finally restores the real stream even
     * if main throws, so later tests print normally.
     */
    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            Attr.main(args);
        } finally {
            System.setOut(out);
        }
        // Turns the platform line separator into \n so the expected strings also match where it is
        // \r\n.
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    /**
     * A fixed name is enough because TemporaryFolder gives each test a fresh folder.
     */
    private Path threeBytes() throws Exception {
        Path file = tmp.newFile("f").toPath();
        Files.write(file, new byte[] {1, 2, 3});
        return file;
    }

    @Test
    public void listsViewsWithTheirAttributesIndented() {
        // Requires a View: basic header followed by tab-indented word lines that include size;
        // (?s) lets .* span lines.
        assertTrue(run("-l").matches("(?s).*View: basic\n(\t\\w+\n)*\tsize\n.*"));
    }

    @Test
    public void looksUpViewColonAttrAndRejectsMistakes() throws Exception {
        Path file = threeBytes();
        assertEquals("basic:size = 3\n", run("basic:size", file.toString()));
        assertEquals("Attr: Invalid view:attribute\n", run("basicsize", file.toString()));
        assertEquals("Attr: Invalid view:attribute\n", run("basic:", file.toString()));
        // A lone view:attr with no file matches neither form, so usage is printed.
        assertEquals("Attr: Usage: [-l] | view:attr file | view attr file\n", run("basic:size"));
        Path missing = file.resolveSibling("missing");
        assertEquals("Attr: " + missing + " doesn't exist\n", run("basic:size", missing.toString()));
    }

    @Test
    public void looksUpViewAndAttrGivenApart() throws Exception {
        assertEquals("basic:isDirectory = false\n", run("basic", "isDirectory", threeBytes().toString()));
    }

    @Test
    public void appliesTheCallersConverter() throws Exception {
        assertEquals("n=3", Attr.getAttribute(threeBytes(), "size", "basic", v -> "n=" + v));
    }

    @Test
    public void convertersMakeMacValuesReadable() {
        // 420 is 6*64 + 4*8 + 4, so octal 644.
        assertEquals("644", Attr.toOctal.apply(420L));
        assertEquals("ABCD", Attr.toOSType.apply(0x41424344L));
        // The extra high byte 0x11 must not change the result.
        assertEquals("ABCD", Attr.toOSType.apply(0x1141424344L));
        assertEquals("[a, b/c]", Attr.toJoined.apply(new Path[] {Paths.get("a"), Paths.get("b/c")}));
    }

    @Test
    public void stylesViewHeadersApartFromAttributeLines() throws Exception {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        String header = "View: basic\n";
        doc.insertString(0, header + "\tsize\n", null);
        Attr attr = new Attr();
        assertTrue(attr.style(header, doc, 0));
        assertTrue(attr.style("\tsize\n", doc, header.length()));
        assertEquals(Color.BLUE, foreground(doc, 0));
        // Offset 0 lies in the View: label and offset 6 in the view name, and the two must be
        // coloured differently.
        assertEquals(new Color(0x9933), foreground(doc, 6));
        assertEquals(Color.DARK_GRAY, foreground(doc, header.length() + 1));
    }

    /**
     * Reads the foreground of the character run holding offset.
     */
    private static Color foreground(DefaultStyledDocument doc, int offset) {
        return StyleConstants.getForeground(doc.getCharacterElement(offset).getAttributes());
    }
}
