/*
 * Holds resource ids as integer literals, grouped by resource type in nested classes: strings,
 * attributes, drawables, mipmaps, a layout, view ids, colors, dimensions, a style and styleable
 * arrays. Each group is a final class with a private constructor and only static final members, so
 * nothing here is instantiated, and the int constants cannot be reassigned. The int fields are
 * compile-time constants, which Java copies into every class that reads them, so an edited value
 * takes effect only where those classes are recompiled. The int arrays are final references, but
 * their elements can still be written.
 */
package app.resources;

public final class AppResourceIds {

    /**
     * Private constructor, so other classes cannot create an instance.
     */
    private AppResourceIds() {}

    /**
     * Values are not all consecutive, since stringIdC skips one after stringIdB and stringIdF
     * jumps well past stringIdE, so no id can be derived from its neighbour by adding one.
     */
    public static final class StringIds {
        public static final int stringIdA = 2132017716;
        public static final int stringIdB = 2132017717;
        public static final int stringIdC = 2132017719;
        public static final int stringIdD = 2132017722;
        public static final int stringIdE = 2132017724;
        public static final int stringIdF = 2132018094;
        public static final int stringIdG = 2132018095;

        private StringIds() {}
    }

    /**
     * Several values reappear in StyleableIds: attrIdA is entry 3 of styleableGroupA, attrIdC to
     * attrIdH are in styleableGroupG, and attrIdB with attrIdI to attrIdL fill positions 5 to 9 of
     * styleableGroupP. Editing one here does not change those arrays, so both must be edited
     * together.
     */
    public static final class AttrIds {
        public static final int attrIdA = 2130968627;
        public static final int attrIdB = 2130969271;
        public static final int attrIdC = 2130969273;
        public static final int attrIdD = 2130969274;
        public static final int attrIdE = 2130969276;
        public static final int attrIdF = 2130969277;
        public static final int attrIdG = 2130969278;
        public static final int attrIdH = 2130969279;
        public static final int attrIdI = 2130969281;
        public static final int attrIdJ = 2130969282;
        public static final int attrIdK = 2130969283;
        public static final int attrIdL = 2130970058;

        private AttrIds() {}
    }

    /**
     * Twelve mostly consecutive values, with one gap between drawableIdH and drawableIdI.
     */
    public static final class DrawableIds {
        public static final int drawableIdA = 2131231387;
        public static final int drawableIdB = 2131231388;
        public static final int drawableIdC = 2131231389;
        public static final int drawableIdD = 2131231390;
        public static final int drawableIdE = 2131231391;
        public static final int drawableIdF = 2131231392;
        public static final int drawableIdG = 2131231393;
        public static final int drawableIdH = 2131231394;
        public static final int drawableIdI = 2131231396;
        public static final int drawableIdJ = 2131231397;
        public static final int drawableIdK = 2131231398;
        public static final int drawableIdL = 2131231399;

        private DrawableIds() {}
    }

    /**
     * Six values in three consecutive pairs: A and B, C and D, E and F.
     */
    public static final class MipmapIds {
        public static final int mipmapIdA = 2131558633;
        public static final int mipmapIdB = 2131558634;
        public static final int mipmapIdC = 2131558641;
        public static final int mipmapIdD = 2131558642;
        public static final int mipmapIdE = 2131558646;
        public static final int mipmapIdF = 2131558647;

        private MipmapIds() {}
    }

    /**
     * A single layout id, the only member of this group.
     */
    public static final class LayoutIds {
        public static final int layoutIdA = 2131427397;

        private LayoutIds() {}
    }

    /**
     * viewIdCapA and viewIdCapB hold the two largest values and are listed first; viewIdA to
     * viewIdZ then run in strictly ascending order.
     */
    public static final class ViewIds {
        public static final int viewIdCapA = 2131362898;
        public static final int viewIdCapB = 2131362901;
        public static final int viewIdA = 2131361855;
        public static final int viewIdB = 2131361857;
        public static final int viewIdC = 2131361858;
        public static final int viewIdD = 2131361865;
        public static final int viewIdE = 2131361866;
        public static final int viewIdF = 2131361924;
        public static final int viewIdG = 2131361951;
        public static final int viewIdH = 2131362030;
        public static final int viewIdI = 2131362180;
        public static final int viewIdJ = 2131362217;
        public static final int viewIdK = 2131362219;
        public static final int viewIdL = 2131362328;
        public static final int viewIdM = 2131362334;
        public static final int viewIdN = 2131362374;
        public static final int viewIdO = 2131362375;
        public static final int viewIdP = 2131362549;
        public static final int viewIdQ = 2131362551;
        public static final int viewIdR = 2131362553;
        public static final int viewIdS = 2131362554;
        public static final int viewIdT = 2131362664;
        public static final int viewIdU = 2131362665;
        public static final int viewIdV = 2131362876;
        public static final int viewIdW = 2131362877;
        public static final int viewIdX = 2131362878;
        public static final int viewIdY = 2131362880;
        public static final int viewIdZ = 2131362881;

        private ViewIds() {}
    }

    /**
     * Four color ids, two consecutive pairs.
     */
    public static final class ColorIds {
        public static final int colorIdA = 2131100525;
        public static final int colorIdB = 2131100526;
        public static final int colorIdC = 2131100548;
        public static final int colorIdD = 2131100550;

        private ColorIds() {}
    }

    /**
     * Two consecutive runs: dimenIdA to dimenIdG are seven adjacent values and dimenIdH to
     * dimenIdV are fifteen.
     */
    public static final class DimenIds {
        public static final int dimenIdA = 2131165304;
        public static final int dimenIdB = 2131165305;
        public static final int dimenIdC = 2131165306;
        public static final int dimenIdD = 2131165307;
        public static final int dimenIdE = 2131165308;
        public static final int dimenIdF = 2131165309;
        public static final int dimenIdG = 2131165310;
        public static final int dimenIdH = 2131166061;
        public static final int dimenIdI = 2131166062;
        public static final int dimenIdJ = 2131166063;
        public static final int dimenIdK = 2131166064;
        public static final int dimenIdL = 2131166065;
        public static final int dimenIdM = 2131166066;
        public static final int dimenIdN = 2131166067;
        public static final int dimenIdO = 2131166068;
        public static final int dimenIdP = 2131166069;
        public static final int dimenIdQ = 2131166070;
        public static final int dimenIdR = 2131166071;
        public static final int dimenIdS = 2131166072;
        public static final int dimenIdT = 2131166073;
        public static final int dimenIdU = 2131166074;
        public static final int dimenIdV = 2131166075;

        private DimenIds() {}
    }

    /**
     * A single style id.
     */
    public static final class StyleIds {
        public static final int styleIdA = 2131952237;

        private StyleIds() {}
    }

    /**
     * The int arrays group attribute ids, while the index fields are plain ints; nothing in this
     * class ties an index to a particular array, so a caller must check each index against the
     * length of the array it reads.
     */
    public static final class StyleableIds {
        /**
         * Five entries, so a valid position in this array lies from 0 to 4; its entry at position
         * 3 equals attrIdA.
         */
        public static final int[] styleableGroupA = { 16843173, 16843551, 16844359, 2130968627, 2130969385 };
        public static final int indexCapB = 0;
        public static final int indexCapC = 1;
        public static final int indexCapD = 2;
        public static final int indexCapE = 3;
        public static final int indexCapF = 4;
        public static final int indexCapG = 5;
        public static final int indexCapH = 6;
        public static final int indexCapI = 7;
        public static final int indexCapJ = 8;
        public static final int indexCapK = 9;
        public static final int indexCapL = 10;
        public static final int indexCapM = 11;
        /**
         * Eight ascending values, of which six equal attrIdC to attrIdH; the other two are not
         * named in AttrIds.
         */
        public static final int[] styleableGroupG = { 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280 };
        public static final int indexCapO = 0;
        public static final int indexCapP = 1;
        /**
         * Ten entries: five come first, then attrIdB, attrIdI, attrIdJ, attrIdK and attrIdL at
         * positions 5 to 9.
         */
        public static final int[] styleableGroupP = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969271, 2130969281, 2130969282, 2130969283, 2130970058 };
        public static final int indexLowerB = 0;
        public static final int indexLowerC = 1;
        public static final int indexLowerD = 2;
        public static final int indexLowerE = 3;
        public static final int indexLowerF = 4;
        /**
         * Numbering restarts at 0 here and again at indexLowerQ, so indexLowerB, indexLowerH and
         * indexLowerQ all equal 0, and distinct names do not mean distinct values.
         */
        public static final int indexLowerH = 0;
        public static final int indexLowerI = 1;
        public static final int indexLowerJ = 2;
        public static final int indexLowerK = 3;
        public static final int indexLowerL = 4;
        public static final int indexLowerM = 5;
        public static final int indexLowerN = 6;
        public static final int indexLowerO = 7;
        /**
         * Twelve entries, so valid positions run from 0 to 11.
         */
        public static final int[] styleableGroupLarge = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        public static final int indexLowerQ = 0;
        public static final int indexLowerR = 1;
        public static final int indexLowerS = 2;
        public static final int indexLowerT = 3;
        public static final int indexLowerU = 4;
        public static final int indexLowerV = 5;
        public static final int indexLowerW = 6;
        public static final int indexLowerX = 7;
        public static final int indexLowerY = 8;
        public static final int indexLowerZ = 9;
        /**
         * Two entries, positions 0 and 1; no index fields follow this array.
         */
        public static final int[] styleableGroupN = { 16843173, 16844052 };

        private StyleableIds() {}
    }
}
