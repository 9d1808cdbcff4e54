/*
 * Splits a string into DrawText units, one per character or one per whole marker that
 * SpecialCharScanner finds at a position, and then decorates them from Mark objects. Bracket and
 * brace marks insert opening and closing units around a range. Box and matts marks blank out or
 * insert center-marked units. Pronunciation marks set a top spelling on each covered unit, and
 * types up to 3 set a bottom mark. makeDrawText splits and then applies the marks, and its typed
 * overload first filters the caller's mark list in place. makePyText assigns top spellings by
 * index, and the static helpers build colored units without marks.
 */
package com.calmetia.wordstudy.exercise.view.spell;

import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.exercise.bean.Mark;
import com.calmetia.wordstudy.exercise.bean.MarkType;
import com.calmetia.wordstudy.exercise.view.draw.SpecialCharScanner;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpellTextMaker implements IMakeText<DrawText> {

    /**
     * Returns null rather than an empty list for null or empty text, and returns the plain split
     * units when there are no marks.
     */
    @Override
    public List<DrawText> makeDrawText(String text, List<Mark> marks) {
        if (text == null || text.length() == 0) {
            return null;
        }
        List<DrawText> drawTexts = splitToDrawTexts(text);
        if (CollectionUtils.isEmpty(marks)) {
            return drawTexts;
        }
        return applyMarks(drawTexts, marks);
    }

    @Override
    public List<DrawText> makeDrawText(String text, List<Mark> marks, int markType) {
        if (text == null || text.length() == 0) {
            return null;
        }
        List<DrawText> drawTexts = splitToDrawTexts(text);
        if (CollectionUtils.isEmpty(marks)) {
            return drawTexts;
        }
        // Walks backwards so that removing by index never skips the following element; this
        // removes nulls and marks of other types from the caller's own list.
        for (int i = marks.size() - 1; i >= 0; i--) {
            Mark mark = marks.get(i);
            if (mark == null) {
                marks.remove(i);
                continue;
            }
            if (mark.getType() != markType) {
                marks.remove(i);
            }
        }
        // If filtering removed every mark, the units come back undecorated.
        if (CollectionUtils.isEmpty(marks)) {
            return drawTexts;
        }
        return applyMarks(drawTexts, marks);
    }

    @Override
    public List<DrawText> makePyText(String topSpell, List<String> topMarks) {
        if (topSpell == null || topSpell.length() == 0) {
            return null;
        }
        List<DrawText> drawTexts = splitToDrawTexts(topSpell);
        if (CollectionUtils.isEmpty(topMarks) || CollectionUtils.isEmpty(drawTexts)) {
            return drawTexts;
        }
        // Only indices present in both lists are set; for example, 3 marks over 5 units touch
        // units 0 to 2, and an empty mark entry leaves that unit's top spelling unchanged.
        int length = drawTexts.size();
        int markSize = topMarks.size();
        for (int i = 0;i < markSize && i < length;++i) {
            if (!TextUtils.isEmpty(topMarks.get(i))) {
                drawTexts.get(i).setTopSpell(topMarks.get(i));
            }
        }
        return drawTexts;
    }

    /**
     * Text must be non-null; each loop step consumes either a whole marker starting at pos or a
     * single char, so the units concatenate back to the input.
     */
    public static List<DrawText> splitToDrawTexts(String text) {
        List<SpecialCharScanner.MarkerMatch> matchList = SpecialCharScanner.findMarkers(text);
        List<DrawText> drawTexts = new ArrayList<>();
        int textLength = text.length();
        int pos = 0;
        while (pos < textLength) {
            String unit;
            SpecialCharScanner.MarkerMatch matchMark = SpecialCharScanner.findMatchAt(matchList, pos);
            // A marker of length 2 at position 0 yields one unit covering positions 0 to 1, and
            // the scan resumes at 2; a null or empty marker falls back to one char so pos always
            // advances.
            if (matchMark != null && !TextUtils.isEmpty(matchMark.getMarker())) {
                unit = text.substring(pos, pos + matchMark.getMarker().length());
                pos += matchMark.getMarker().length();
            } else {
                unit = text.substring(pos, pos + 1);
                ++pos;
            }
            DrawText drawText = new DrawText();
            drawText.setText(unit);
            drawTexts.add(drawText);
        }
        return drawTexts;
    }

    /**
     * Splits exactly like splitToDrawTexts, but also gives every unit the given color.
     */
    public static List<DrawText> splitToColoredTexts(String text, @ColorInt int color) {
        List<SpecialCharScanner.MarkerMatch> matchList = SpecialCharScanner.findMarkers(text);
        List<DrawText> drawTexts = new ArrayList<>();
        int textLength = text.length();
        int pos = 0;
        while (pos < textLength) {
            String unit;
            SpecialCharScanner.MarkerMatch matchMark = SpecialCharScanner.findMatchAt(matchList, pos);
            if (matchMark != null && !TextUtils.isEmpty(matchMark.getMarker())) {
                unit = text.substring(pos, pos + matchMark.getMarker().length());
                pos += matchMark.getMarker().length();
            } else {
                unit = text.substring(pos, pos + 1);
                ++pos;
            }
            DrawText drawText = new DrawText();
            drawText.setText(unit);
            drawText.setTextColor(color);
            drawTexts.add(drawText);
        }
        return drawTexts;
    }

    /**
     * Unlike splitToColoredTexts, this does no marker grouping: every char, including each half of
     * a surrogate pair, becomes its own unit.
     */
    public static List<DrawText> charsToColoredTexts(CharSequence charSequence, @ColorInt int color) {
        List<DrawText> drawTexts = new ArrayList<>();
        int chLength = charSequence.length();
        for (int i = 0;i < chLength;++i) {
            DrawText drawText = new DrawText();
            drawText.setText(String.valueOf(charSequence.charAt(i)));
            drawText.setTextColor(color);
            drawTexts.add(drawText);
        }
        return drawTexts;
    }

    /**
     * results starts as a copy holding the same DrawText instances, so edits made through
     * drawTexts, as in applyMark, also show in results; mark positions always index drawTexts, the
     * unmodified split.
     */
    private List<DrawText> applyMarks(List<DrawText> drawTexts, List<Mark> marks) {
        List<DrawText> results = new ArrayList<>();
        results.addAll(drawTexts);
        // Sorts the caller's list so that lower replaceFlag values are applied first.
        Collections.sort(marks, new Comparator<Mark>() {
            @Override
            public int compare(Mark lhs, Mark rhs) {
                return lhs.getReplaceFlag() - rhs.getReplaceFlag();
            }
        });
        for (Mark mark : marks) {
            if (mark == null) {
                continue;
            }
            if (isCenterMarkType(mark.getType())) {
                // A mark whose end position lies past the current result size is skipped.
                if (results.size() < mark.getEndPos()) {
                    continue;
                }
                // Earlier marks may have inserted or removed entries, so the unit's current index
                // in results is looked up instead of using beginPos directly.
                int startPos = results.indexOf(drawTexts.get(mark.getBeginPos()));
                if (mark.getType() != MarkType.MATTS && mark.getType() != MarkType.BOX) {
                    // Wrap the marked range with an opening and a closing bracket
                    DrawText startText = new DrawText();
                    startText.setCenterMarkType(mark.getType());
                    results.add(startPos, startText);
                    DrawText endText = new DrawText();
                    endText.setCenterMarkType(mark.getType());
                    // The end position is exclusive: with begin 2, end 4 and startPos 2, the
                    // opening bracket goes to 2, the units shift to 3 and 4, and the closing
                    // bracket goes to 2+4-2+1=5, right after them.
                    results.add(startPos + mark.getEndPos() - mark.getBeginPos() + 1,
                            endText);
                    if (mark.getType() == MarkType.BRACE) {
                        startText.setText("{");
                        endText.setText("}");
                    } else {
                        startText.setText("(");
                        endText.setText(")");
                    }
                    // With replaceFlag 1, only the brackets remain visible, because each covered
                    // original unit is removed from results.
                    if (mark.getReplaceFlag() == 1) {
                        for (int i = mark.getBeginPos();i < mark.getEndPos();++i) {
                            DrawText drawText = drawTexts.get(i);
                            if (results.contains(drawText)) {
                                results.remove(drawText);
                            }
                        }
                    }
                } else {
                    // With replaceFlag 1, the existing units are blanked and tagged in place;
                    // otherwise blank tagged units are inserted ahead of the range, so with begin
                    // 2, end 4 and startPos 2, new units land at 2 and 3 and the originals move to
                    // 4 and 5.
                    for (int i = mark.getBeginPos();i < mark.getEndPos();++i) {
                        if (mark.getReplaceFlag() == 1) {
                            DrawText drawText = drawTexts.get(i);
                            drawText.setCenterMarkType(mark.getType());
                            drawText.setText("");
                        } else {
                            DrawText drawText = new DrawText();
                            drawText.setCenterMarkType(mark.getType());
                            results.add(startPos + i - mark.getBeginPos(), drawText);
                        }
                    }
                }
            } else if (isTopSpellType(mark.getType()) || isBotMarkType(mark.getType())) {
                // These marks change the shared unit instances and never the layout of results.
                applyMark(drawTexts, mark);
            }
        }
        return results;
    }

    private void applyMark(List<DrawText> drawTexts, Mark mark) {
        if (isTopSpellType(mark.getType())) {
            // Expects one space-separated spelling per covered unit, so unit i receives spells[i -
            // beginPos].
            String[] spells = mark.getText().split(" ");
            for (int i = mark.getBeginPos();i < mark.getEndPos();++i) {
                DrawText drawText = drawTexts.get(i);
                drawText.setTopSpell(spells[i - mark.getBeginPos()]);
                if (mark.getReplaceFlag() == 1) {
                    drawText.setText("");
                }
            }
        } else {
            // Every unit in the half-open range [beginPos, endPos) gets the mark's type as its
            // bottom mark.
            for (int i = mark.getBeginPos();i < mark.getEndPos();++i) {
                DrawText drawText = drawTexts.get(i);
                drawText.setBotMarkType(mark.getType());
                if (mark.getReplaceFlag() == 1) {
                    drawText.setText("");
                }
            }
        }
    }

    private boolean isCenterMarkType(int markType) {
        return markType == MarkType.BRACE || markType == MarkType.BOX
                || markType == MarkType.MATTS || markType == MarkType.BRACKET;
    }

    private boolean isTopSpellType(int markType) {
        return markType == MarkType.PRON;
    }

    private boolean isBotMarkType(int markType) {
        // Any type value of 3 or less counts, but applyMarks only reaches this check after the
        // center and pronunciation checks fail.
        return markType <= 3;
    }

}
