/*
 * Bundles many small implementations in one class, where the integer id set by each constructor
 * picks, through switch statements, the reported attribute name, the toString text and the
 * finalize work. Constructors that take spec arguments assemble RFC2965Spec and RFC2109Spec
 * objects from arrays of attribute handlers. Static helpers unrelated to the id join a prefix to a
 * name, fill a char buffer from a Reader, map DOM node type codes and rethrow throwables
 * unchecked.
 */
package org.apache.http.impl.cookie;

import androidx.sqlite.SQLite;
import androidx.work.OperationKt$$ExternalSyntheticLambda0;

import java.io.Reader;

import nl.adaptivity.xmlutil.dom2.NodeType;

import okio.Path$$ExternalSyntheticBUOutline0;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.scheme.SchemeSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.cookie.CommonCookieAttributeHandler;

import rikka.sui.Sui;

public class BestMatchSpec implements HttpRequestInterceptor, SocketFactory, SchemeSocketFactory, ConnectionReuseStrategy, ConnectionKeepAliveStrategy, RedirectStrategy, UserTokenHandler, HttpRoutePlanner, ClientConnectionManager, CommonCookieAttributeHandler {
    // Selects which merged implementation this instance behaves as
    public final int $r8$classId;

    /**
     * Sets id 0 and builds three specs from handler arrays. The nested handlers use the
     * two-argument id constructor because the one-argument one would send ids other than 19, 21,
     * 23 and 28 back into this constructor, which would recurse without end.
     */
    public BestMatchSpec(String[] datePatterns, boolean flag) {
        this.$r8$classId = 0;
        new RFC2965Spec(new CommonCookieAttributeHandler[]{new BestMatchSpec(29, false), new BestMatchSpec(17, false),
                new BestMatchSpec(26, false), new BestMatchSpec(27, false), new BasicMaxAgeHandler(0),
                new BasicMaxAgeHandler(3), new BasicMaxAgeHandler(1), new BestMatchSpec(24, false),
                new BestMatchSpec(25, false)}, 0);
        new RFC2109Spec(new CommonCookieAttributeHandler[]{new BasicMaxAgeHandler(5), new BestMatchSpec(17, false),
                new BestMatchSpec(22, false), new BasicMaxAgeHandler(0), new BasicMaxAgeHandler(3),
                new BasicMaxAgeHandler(1)}, 0);
        new RFC2109Spec(new CommonCookieAttributeHandler[]{new BestMatchSpec(16, false), new BestMatchSpec(17, false),
                new BasicMaxAgeHandler(3), new BasicMaxAgeHandler(1),
                new BasicMaxAgeHandler(datePatterns != null ? (String[]) datePatterns.clone() : new String[]{"EEE, dd-MMM-yy HH:mm:ss z"})},
                2);
    }

    public BestMatchSpec(int i) {
        this.$r8$classId = i;
        // Ids 19, 21, 23 and 28 each build one particular spec; every other id falls through to
        // the pattern constructor with null patterns and so gets the default date pattern.
        switch (i) {
            case 19:
                new RFC2109Spec((String[]) null, 1);
                return;
            case 21:
                new RFC2109Spec((String[]) null, 2);
                return;
            case 23:
                new RFC2109Spec(null, false);
                return;
            case 28:
                new RFC2965Spec(new CommonCookieAttributeHandler[]{new BestMatchSpec(29, false),
                        new RFC2109Spec$1(17, false), new BestMatchSpec(26, false), new BestMatchSpec(27, false),
                        new BasicMaxAgeHandler(0), new BasicMaxAgeHandler(3), new BasicMaxAgeHandler(1),
                        new BasicMaxAgeHandler(RFC2109Spec.DATE_PATTERNS), new BestMatchSpec(24, false),
                        new BestMatchSpec(25, false)}, 0);
                return;
            default:
                new BestMatchSpec(null, false);
                return;
        }
    }

    public BestMatchSpec(int i, boolean marker) {
        this.$r8$classId = i;
    }

    public BestMatchSpec(Sui sui) {
        this.$r8$classId = 14;
        SQLite.notNull(sui, "Scheme registry");
    }

    public static final String _access$fullname(String prefix, String name) {
        if (prefix == null) {
            return name;
        }
        // Only a null prefix is dropped: (xs, int) gives xs:int, while an empty prefix still
        // yields :int.
        return prefix + ":" + name;
    }

    // Reads until the buffer is full or the reader ends; -1 if nothing could be read
    public static final int _access$readUntilFullOrEOF(Reader reader, char[] buffer) {
        try {
            int length = buffer.length;
            int read = reader.read(buffer, 0, length);
            // Only a negative first read counts as end of stream. Once something has been read, a
            // later end stops the loop and the partial count is returned: for a 10-char buffer,
            // reads of 4 then -1 give 4, and reads of 4 then 6 give 10.
            if (read < 0) {
                return -1;
            }
            int count;
            for (; read < length; read += count) {
                count = reader.read(buffer, read, length - read);
                if (count < 0) {
                    break;
                }
            }
            return read;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static NodeType invoke(short type) {
        // Codes 1 to 12 follow the W3C DOM node type numbering, from ELEMENT_NODE as 1 through
        // NOTATION_NODE as 12.
        switch (type) {
            case 1:
                return NodeType.ELEMENT_NODE;
            case 2:
                return NodeType.ATTRIBUTE_NODE;
            case 3:
                return NodeType.TEXT_NODE;
            case 4:
                return NodeType.CDATA_SECTION_NODE;
            case 5:
                return NodeType.ENTITY_REFERENCE_NODE;
            case 6:
                return NodeType.ENTITY_NODE;
            case 7:
                return NodeType.PROCESSING_INSTRUCTION_NODE;
            case 8:
                return NodeType.COMMENT_NODE;
            case 9:
                return NodeType.DOCUMENT_NODE;
            case 10:
                return NodeType.DOCUMENT_TYPE_NODE;
            case 11:
                return NodeType.DOCUMENT_FRAGMENT_NODE;
            case 12:
                return NodeType.NOTATION_NODE;
            default:
                // Any other code builds an Unsupported node type message containing the value and
                // passes it to a helper; null is returned only if that call comes back.
                Path$$ExternalSyntheticBUOutline0.m$4(OperationKt$$ExternalSyntheticLambda0.m(type,
                        "Unsupported node type: "));
                return null;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        // The cast to T is erased, so the original throwable, checked or not, is thrown as it is.
        // The RuntimeException return type only lets callers write throw rethrow(e) to end a
        // branch.
        throw (T) e;
    }

    @Override
    public void finalize() {
        try {
            switch (this.$r8$classId) {
                case 15:
                    try {
                        throw null;
                    } finally {
                        super.finalize();
                    }
                default:
                    super.finalize();
                    return;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public String getAttributeName() {
        // Ids 16, 22 and 26 all answer domain, and any id not listed, such as 29, answers version.
        switch (this.$r8$classId) {
            case 16:
                return "domain";
            case 17:
                return "path";
            case 22:
                return "domain";
            case 24:
                return "commenturl";
            case 25:
                return "discard";
            case 26:
                return "domain";
            case 27:
                return "port";
            default:
                return "version";
        }
    }

    @Override
    public Sui getSchemeRegistry() {
        return null;
    }

    @Override
    public String toString() {
        // Only id 0, set by the pattern constructor, names itself best-match; other ids use
        // Object's default text.
        switch (this.$r8$classId) {
            case 0:
                return "best-match";
            default:
                return super.toString();
        }
    }

    @Override
    public void shutdown() {
        throw null;
    }
}
