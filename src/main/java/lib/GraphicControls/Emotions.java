package lib.GraphicControls;

import java.io.IOException;
import java.util.Vector;

import lib.Resources.ImageList;

public class Emotions
{
    private final Vector findedEmotions = new Vector();
    private final String[][] smiles;
    public ImageList smilesList;

    public Emotions(final String[][] smiles, final ImageList list)
    {
        this.smiles = smiles;
        smilesList = list;
    }


    public Emotions(final String[][] smiles, final String filename, final int colorKey)
    {
        this.smiles = smiles;
        smilesList = new ImageList();
        try
        {
            smilesList.load(filename, colorKey);
        }
        catch (IOException e)
        {
            // emotions stay unloaded if the file can't be read
        }
    }


    /**
     * Only the first occurrence at or after fromIndex is recorded, as {start, length, row index
     * into smiles}.
     */
    private void findEmotionInText(final String text, final String emotion, final int index, final int fromIndex)
    {
        int emotionLength = emotion.length();
        int emotionIndex = text.indexOf(emotion, fromIndex);
        if (emotionIndex != -1)
            findedEmotions.addElement(new int[]
            {
                emotionIndex, emotionLength, index
            });
    }


    /**
     * Each pass searches every smile from the current position and emits the text before the
     * earliest match, then its image. Smile strings must be non-empty: an empty one matches at
     * fromIndex with length 0, so the position would never advance.
     */
    public void addTextWithSmiles(final TextList textlist, final String altText, final int fgColor, final int bgColor, final int style, final int fontSize, final int itemIndex)
    {
        int lastFindedEmotionIndex = 0;
        while (true)
        {
            findedEmotions.removeAllElements(); // removes all founded smiles for text
            for (int i = 0; i < smiles.length; i++) // for all type of smiles
                for (int ii = 0; ii < smiles[i].length; ii++) // for all smiles of this type
                    findEmotionInText(altText, smiles[i][ii], i, lastFindedEmotionIndex); // try to find this smile in text

            if (findedEmotions.isEmpty()) // if don't found any emotions
            {
                int textLength = altText.length();
                if (textLength != lastFindedEmotionIndex) // if text remains after the last emotion
                    textlist.addTextWithURL(altText.substring(lastFindedEmotionIndex, textLength), fgColor, bgColor, style, fontSize, itemIndex);
                break;
            }
            else
            {
                int foundCount = findedEmotions.size();
                int computedIndex = 100000;
                int[] computedEmotion = null;

                // pick the emotion that occurs first in the remaining text
                for (int i = 0; i < foundCount; i++)
                {
                    int[] temp = (int[]) findedEmotions.elementAt(i);
                    // The strict < keeps the first one found on ties, so the order of smiles
                    // decides which overlapping smile wins.
                    if (temp[0] < computedIndex)
                    {
                        computedIndex = temp[0];
                        computedEmotion = temp;
                    }
                }

                if (lastFindedEmotionIndex != computedIndex) // if there is text before the smile
                    textlist.addTextWithURL(altText.substring(lastFindedEmotionIndex, computedIndex), fgColor, bgColor, style, fontSize, itemIndex); // then add that text before the smile
                // The image index is the row i, so all spellings in one row share one image.
                textlist.addImage(computedEmotion[2], itemIndex);
                lastFindedEmotionIndex = computedIndex + computedEmotion[1];
            }
        }
    }


    public void addTextWithSmiles(final TextList textlist, final String altText)
    {
        // The item is added first so that items.size() - 1 is its index. Text is black on white.
        textlist.addItem();
        addTextWithSmiles(textlist, altText, 0, 0xFFFFFF, 0, textlist.fontSize, textlist.items.size() - 1);
    }
}
