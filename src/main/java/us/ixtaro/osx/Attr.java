/*
 * Command-line lookup of a file's attributes by "view:attribute" name through Files.getAttribute,
 * plus a text styler for the lines this tool prints. The static block must fill both maps before
 * getAttribute runs, because getAttribute finds a converter in two steps: the full key gives a
 * converter name, and that name gives a function in the converters map. The style method colours
 * "View:" header lines apart from the attribute lines under them.
 */
package us.ixtaro.osx;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Function;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.cmdline.widgets.impl.StyledInterface;

import us.ixtaro.osx.eio.FileHelper;

public class Attr implements StyledInterface {
    private static final StyleContext sc = new StyleContext();
    private static final Style viewLabel = sc.addStyle("viewLabel", null); 
    private static final Style viewName = sc.addStyle("viewName", null); 
    private static final Style attrText = sc.addStyle("attrText", null); 
    public static Function<Long,String> toOctal, toOSType;
    public static Function<Path[], String> toJoined;
    /**
     * Raw Function type, so apply can take the plain Object value that Files.getAttribute returns.
     */
    private static final HashMap<String, Function> converters;
    /**
     * Keys are full "view:attr" strings, built the same way as in getAttribute, and each value
     * must be a key in converters.
     */
    private static final HashMap<String, String> attr2Converter;
    
    static {
        viewLabel.addAttribute(StyleConstants.Foreground, Color.BLUE);
        viewName.addAttribute(StyleConstants.Foreground, new Color(0x9933));
        attrText.addAttribute(StyleConstants.Foreground, Color.DARK_GRAY);
        toOctal = Long::toOctalString;
        toOSType = Attr::osType;
        toJoined = Arrays::toString;
        converters = new HashMap<>();
        converters.put("toOctal", toOctal);
        converters.put("toOSType", toOSType);
        converters.put("toJoined", toJoined);
        
        attr2Converter = new HashMap<>();
        attr2Converter.put("mac_ls:applications", "toJoined");
        attr2Converter.put("mac_cocoa:NSFilePosixPermissions", "toOctal");
        attr2Converter.put("mac_cocoa:NSFileHFSCreatorCode", "toOSType");
    }
    
    public static void main(String[] args) {
        String fileName = null;
        String view = null;
        String attr = null;
        
        // With no arguments or "-l", prints every view with its attributes indented below it, then
        // exits.
        if (args.length == 0 || args[0].equals("-l")) {
            for (String v : FileHelper.getViews()) {
                System.out.println("View: " + v);
                for (String attribute : FileHelper.listAttributes(v)) {
                    System.out.println("\t" + attribute);
                }
            }
            return;
        } else if (args.length == 2) {
            // The two-argument form needs "view:attr" in the first argument. For example,
            // "mac_cocoa:NSFilePosixPermissions" gives view mac_cocoa and attr
            // NSFilePosixPermissions.
            String[] parts = args[0].split(":");
            if (parts.length < 2) {
                System.out.println("Attr: Invalid view:attribute");
                return;
            }
            view = parts[0];
            attr = parts[1];
            fileName = args[1];
            
        } else if (args.length == 3) {
            view = args[0];
            attr = args[1];
            fileName = args[2];
        } else {
            System.out.println("Attr: Usage: [-l] | view:attr file | view attr file");
            return;
        }
        
        Path path = Paths.get(fileName);
        // Checked first so that a missing file prints a message instead of raising an exception
        // from getAttribute.
        if (!Files.exists(path)) {
            System.out.println("Attr: " + path + " doesn't exist");
            return;
        }
        try {
            System.out.println(view + ":" + attr + " = " + getAttribute(path, attr, view));
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }
    
    public static Object getAttribute(Path path, String attr, String view) throws IOException {
        String key = view + ":" + attr;
        Object value = Files.getAttribute(path, key);
        // A null value is turned into a readable message, so the caller always has something to
        // print.
        if (value == null) {
           return "View: " + view + " Attr: " + attr + " attribute not available";
        } else if (attr2Converter.containsKey(key)) {
            return converters.get(attr2Converter.get(key)).apply(value);
        } else {
            return value;
        }
    }
    
    /**
     * The converter runs on the result of the three-argument overload, so it may see a value
     * already mapped or the "not available" message.
     */
    public static Object getAttribute(Path path, String attr, String view, Function<Object, Object> converter) throws IOException {
        return converter.apply(getAttribute(path, attr, view));
    }
    
    /**
     * Writes value big-endian, high byte first, into bytes[index..index+3]; the array needs four
     * free slots from index.
     */
    static final void pokeInt(byte[] bytes, int index, int value) {
        bytes[index] = (byte) (value >> 24);
        bytes[index+1] = (byte) (value >> 16);
        bytes[index+2] = (byte) (value >> 8);
        bytes[index+3] = (byte) value;
    }

    /**
     * Keeps only the low 32 bits of type and decodes the four bytes with the default charset. For
     * example, 0x41424344 gives "ABCD".
     */
    static final String osType(long type) {
        byte[] bytes = new byte[4];
        pokeInt(bytes, 0, (int)type);
        return new String(bytes);
    }

    @Override
    public String getStyleName() {
        return null;
    }

    @Override
    public boolean style(String text, DefaultStyledDocument doc, int offset) {
        if (text.startsWith("View:")) {
            doc.setCharacterAttributes(offset, 5, viewLabel, false);
            doc.setCharacterAttributes(offset + 6, text.length() - 6, viewName, false);
        } else {
            doc.setCharacterAttributes(offset, text.length(), attrText, false);
        }
        return true;
    }
}
