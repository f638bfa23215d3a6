/*
 * Rewrites marked-up text in three passes: every closing tag, then every opening tag, then every
 * ampersand entity is replaced by a string picked from parallel tag and replacement arrays.
 */
package lib.Utils;

public class ReplaceTags
{

    /**
     * Each span becomes replace[j] for the first j whose tags[j] occurs inside it, or defaultRep
     * otherwise; with tags {"b"}, replace {"*"} and defaultRep "", "<b>hi</b> &amp;" becomes "*hi*
     * ".
     */
    public static String replaceTags(String inString, String[] tags, String[] replace, String defaultRep)
    {
        String reps = "";
        // A closing tag counts only when a ">" follows its "</"; the loop runs until no such pair
        // remains.
        boolean tagEnd = (inString.indexOf("</") > -1) & (inString.indexOf(">", inString.indexOf("</")) > -1);
        while (tagEnd)
        {
            for (int j = 0; j < tags.length; j++)
            {
                int posA = inString.indexOf("</");
                int posB = inString.indexOf(">", posA);
                String find = inString.substring((posA + 2), posB);
                // Matching is by substring, so tag "b" also matches "br".
                if (find.indexOf(tags[j]) > -1)
                {
                    reps = replace[j];
                    // Jumping j past the end makes the first match win, so a later miss cannot
                    // reset reps to defaultRep.
                    j = tags.length;
                }
                else
                {
                    reps = defaultRep;
                }
            }
            // Splices reps over the span from the first "</" through its next ">".
            inString = inString.substring(0, inString.indexOf("</")) + reps + inString.substring((inString.indexOf(">", inString.indexOf("</")) + 1));
            tagEnd = (inString.indexOf("</") > -1) & (inString.indexOf(">", inString.indexOf("</")) > -1);
        }
        boolean newTag = (inString.indexOf("<") > -1) & (inString.indexOf(">", inString.indexOf("<")) > -1);
        while (newTag)
        {
            for (int j = 0; j < tags.length; j++)
            {
                int posA = inString.indexOf("<");
                int posB = inString.indexOf(">", posA);
                String find = inString.substring((posA + 1), posB);
                if (find.indexOf(tags[j]) > -1)
                {
                    reps = replace[j];
                    j = tags.length;
                }
                else
                {
                    reps = defaultRep;
                }
            }
            inString = inString.substring(0, inString.indexOf("<")) + reps + inString.substring((inString.indexOf(">", inString.indexOf("<")) + 1));
            newTag = (inString.indexOf("<") > -1) & (inString.indexOf(">", inString.indexOf("<")) > -1);
        }
        // Entity names run from "&" to the next ";", so "&amp;" is checked as "amp".
        boolean spcTag = (inString.indexOf("&") > -1) & (inString.indexOf(";", inString.indexOf("&")) > -1);
        while (spcTag)
        {
            for (int j = 0; j < tags.length; j++)
            {
                int posA = inString.indexOf("&");
                int posB = inString.indexOf(";", posA);
                String find = inString.substring((posA + 1), posB);
                if (find.indexOf(tags[j]) > -1)
                {
                    reps = replace[j];
                    j = tags.length;
                }
                else
                {
                    reps = defaultRep;
                }
            }
            inString = inString.substring(0, inString.indexOf("&")) + reps + inString.substring((inString.indexOf(";", inString.indexOf("&")) + 1));
            spcTag = (inString.indexOf("&") > -1) & (inString.indexOf(";", inString.indexOf("&")) > -1);
        }
        return inString;
    }
}
