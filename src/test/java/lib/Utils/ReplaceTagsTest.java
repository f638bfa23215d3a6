/*
 * Checks ReplaceTags.replaceTags, which swaps each known <tag> or &entity; for its replacement and
 * each unknown one for the default string.
 */
package lib.Utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReplaceTagsTest {

    @Test
    public void tagsAndEntitiesAreReplacedUnknownOnesByTheDefault() {
        String[] tags = {"b", "amp"};
        String[] replace = {"*", "&"};
        // Both <b> and </b> become "*", the unknown <i> becomes "?", and &amp; becomes "&".
        assertEquals("*bold* ? a & b", ReplaceTags.replaceTags("<b>bold</b> <i> a &amp; b", tags, replace, "?"));
    }

    @Test
    public void closersAndSemicolonsBeforeATagAreText() {
        String[] tags = {"b", "amp"};
        String[] replace = {"*", "&"};
        // A '>' with no opening '<' before it, and a "</b" that is never closed, both stay as
        // plain text.
        assertEquals("1 > 0 </b", ReplaceTags.replaceTags("1 > 0 </b", tags, replace, "?"));
        assertEquals("1 > 0 *x", ReplaceTags.replaceTags("1 > 0 <b>x", tags, replace, "?"));
        assertEquals("a; b & c", ReplaceTags.replaceTags("a; b &amp; c", tags, replace, "?"));
    }
}
