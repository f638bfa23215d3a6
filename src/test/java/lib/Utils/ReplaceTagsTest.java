package lib.Utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReplaceTagsTest {

    @Test
    public void tagsAndEntitiesAreReplacedUnknownOnesByTheDefault() {
        String[] tags = {"b", "amp"};
        String[] replace = {"*", "&"};
        assertEquals("*bold* ? a & b", ReplaceTags.replaceTags("<b>bold</b> <i> a &amp; b", tags, replace, "?"));
    }
}
