/*
 * Gathers named codes for the feedback form: string codes for fonts, alignment, text style,
 * question kinds and rating styles, int flags for page splits, star counts and score placement,
 * and hex colour strings.
 */
package com.sollatec.myposman.feedbackdiary;

public class AppConstant {
     /**
      * Font codes are package-private strings, and they take each value from 1 to 25 exactly once,
      * so no two fonts share a code.
      */
     static final String NOTO_SANS = "13";
     static final String POPPINS = "12";
     static final String PT_SANS = "14";
     static final String RALEWAY = "8";
     static final String ROBOTO = "1";
     static final String ROBOTO_CONDENSED = "5";
     static final String ROBOTO_MONO = "10";
     static final String ROBOTO_SLAB = "11";

     static final String MONTSERRAT = "4";
     static final String OSWALD = "7";
    /**
     * Alignment codes run LEFT "1", RIGHT "2", CENTER "3"; the same strings recur in other groups
     * ("2" is also ITALIC, OPEN_SANS and RATING_STYLE_SMILY), so a code only has meaning next to
     * the field it is read from.
     */
    public static final String RIGHT = "2";
    public static final String CENTER = "3";
    /**
     * Text style codes are NORMAL "1", ITALIC "2", BOLD "3" and BOLD_ITALIC "4", though only BOLD
     * is public.
     */
    static final String ITALIC = "2";

    static final String MERRIWEATHER = "9";
    /**
     * Kept as a four-character string, so leading zeros survive and it must be compared with
     * equals, not as a number.
     */
    public static final String QUESTIONCODE_ZERO = "0000";
    static final String LORA = "20";
    static final String MULI = "19";
    static final String NORMAL = "1";
    static final String OPEN_SANS = "2";
    static final String OPEN_SANS_CONDENSED = "18";
    static final String LATO ="3";
    public static final int PAGE_SPLIT = 1;
    public static final int PAGE_SPLIT_OFF =0;
    /**
     * Question kind keys are case-sensitive words, unlike the numeric-string codes around them.
     */
    public static final String EDITBOX="EditBox";
    public static final String ANSWER_PLACEMENT_VERTICAL="1";
    public static final String LABEL="Label";
    public static final String RATING="Rating";
    static final String PLAYFAIR_DISPLAY="17";
    public static final String RATING_PAGEBREAK="pagebreak";
    public static final String RATING_STYLE_STAR_WITH_TEXT = "4";
    public static final String RATING_STYLE_STAR = "1";
    public static final String RATING_STYLE_SMILY = "2";
    public static final String RATING_STYLE_TEXT = "3";

    public static final String RATING_STYLE_SMILY_WITH_TEXT ="5";

   public static final String RATING_TEN_STAR="RatingTenStar";

    static final String SOURCE_SANS_PRO = "6";
    static final String UBUNTU = "15";
   static final String SLABO_27PX = "16";
   public static final String BOLD="3";
    public static final int RATING_STAR_FIVE = 5;
    public static final int RATING_STAR_TEN = 10;
    public static final String RATING_STYLE_COLOR_GREEN = "2";
    public static final String RATING_STYLE_COLOR_NORMAL = "1";
    public static final String RATING_STYLE_COLOR_YELLOW = "3";
    public static final String LEFT = "1";
   public static final String HASHCODE_GREEN = "#0B610B";
    public static final String HASHCODE_BLACK = "#000000";
    public static final String HASHCODE_WHITE = "#FFFFFF";
    /**
     * Score placement uses ints: 0 normal, 1 left, 2 right.
     */
    public static final int SCORE_PLACEMENT_LEFT = 1;
    public static final int SCORE_PLACEMENT_RIGHT = 2;
    public static final int SCORE_PLACEMENT_NORMAL = 0;
    static final String POPPINS_BLACK = "21";
    static final String POPPINS_BOLD = "22";
    static final String POPPINS_LIGHT = "23";
    static final String POPPINS_MEDIUM ="24";
    static final String POPPINS_SEMIBOLD ="25";
  public static final String SELECT_MULTIPLEQUESTION_NORMAL="0";
    public static final String SELECT_MULTIPLEQUESTION_DEFAULT="1";
    public static final String SELECT_MULTIPLEQUESTION_CHECKBOX="2";
    public static final String RATING_ANS_NORMAL_RADIO="1";
    public static final String RATING_ANS_TOGGLE_RADIO="2";
    public static final String RATING_ANS_THUMB_RADIO="3";
    public static final String LABEL_FOR_CHECKBOX = "Label for checkbox";
    public static final String LABEL_FOR_RADIO = "Label for Radio";
    static final String BOLD_ITALIC="4";
}
