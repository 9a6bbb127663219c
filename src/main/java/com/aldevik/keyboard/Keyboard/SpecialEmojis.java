/*
 * Builds four fixed lists of Unicode code points and hands them out through four getters. The
 * constructor first creates four empty ArrayLists, then one fill method appends every value in a
 * fixed order. A code point's position inside its list therefore comes only from the order of the
 * add calls, not from its numeric value. Every entry is a one-element immutable list holding a
 * single code point, and each getter returns the stored list itself. Apart from the fill method,
 * nothing in the class modifies the lists.
 */
package com.aldevik.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds 1354 entries in all: 259, 256, 447 and 392 in the four lists after one fill. None of the
 * lists is sorted as a whole. The fourth list holds some values at more than one index and shares
 * four values with the third. So treat an index as a position in a fixed sequence, not as a key
 * computed from the code point. Two instances share no data, since each construction builds its
 * own lists and its own boxed Integers.
 */
public class SpecialEmojis {

    /**
     * Gets 259 singleton entries whose glyph comments show arrows, except the last four, at
     * indexes 255 to 258, which show a bar, a dot, a colon shape and a bracket. getEmojiCategory1
     * returns this field as it is. A caller that adds, removes or reorders entries therefore
     * changes what every other holder of this instance sees. The field is not final, but nothing
     * in this class reassigns it after the constructor.
     */
    private List<List<Integer>> emotionCategory1;
    /**
     * Gets 256 entries in two ascending runs: 0x25A0 to 0x25FF at indexes 0 to 95, then 0x2500 to
     * 0x259F at 96 to 255. For a value in the first run the index is cp − 0x25A0. In the second
     * run it is cp − 0x2500 + 96; for example 0x2550 is 0x50 = 80 past the start, so it sits at
     * 176. Sorting this list would move the second run to the front and shift every index.
     */
    private List<List<Integer>> emotionCategory2;
    /**
     * Gets 447 entries covering 0x2600 to 0x27BF with exactly one value, 0x2710, left out. That
     * single gap splits the index formula: up to 0x270F the index is cp − 0x2600, and from 0x2711
     * on it is cp − 0x2600 − 1. Example: 0x2764 − 0x2600 is 0x164, which is 356, and minus 1 puts
     * it at index 355.
     */
    private List<List<Integer>> emotionCategory3;
    /**
     * Gets 392 hand-picked entries with no single ordering: isolated symbols first, then stretches
     * of combining marks, modifier letters and Hebrew-range characters. It holds the same code
     * point at more than one index, and some of its values also appear in emotionCategory3. As a
     * result, indexOf finds only the first copy, and a set built from this list holds fewer than
     * 392 members.
     */
    private List<List<Integer>> emotionCategory4;

    /**
     * Runs the whole fill during construction, so a new instance is complete when the constructor
     * returns and no separate init call is needed. Each call allocates all 1354 singleton lists
     * and their boxed values again, because nothing here is static or shared. Code that creates
     * many instances pays that allocation each time instead of reusing one.
     */
    public SpecialEmojis() {
        // The four lists must exist before getAllSpecialEmojis runs, because that method calls add
        // on each field. Moving that call above these assignments would throw a
        // NullPointerException on the first add. The lists are created without a capacity hint, so
        // each one grows by reallocation while its several hundred entries are appended.
        emotionCategory1 = new ArrayList<>();
        emotionCategory2 = new ArrayList<>();
        emotionCategory3 = new ArrayList<>();
        emotionCategory4 = new ArrayList<>();
        // Removing this call would leave all four getters returning empty lists, not null, because
        // the fields are already assigned above. The method is neither private nor final, so a
        // subclass in the same package could override it. Java would then run that override from
        // this constructor before the subclass's own field initializers have run.
        getAllSpecialEmojis();
    }

    /**
     * Appends and never clears: each field keeps whatever it already held, and the values go after
     * it. Because the method is package-private, code in the same package can call it again. A
     * second call would double every list, for example to 518 entries in the first, with each
     * value then found at two indexes. The four blocks run in a fixed order, but each touches only
     * its own list, so that order does not affect any index.
     */
    void getAllSpecialEmojis() {
        // Index map for this list: 0x2190 + i for indexes 0 to 111, ending at 0x21FF, then 0x27F0
        // to 0x27FE at 112 to 126, then 0x2900 to 0x2983 at 127 to 258. That makes 259 entries in
        // all.
        emotionCategory1.add(Collections.singletonList(0x2190)); // ←
        emotionCategory1.add(Collections.singletonList(0x2191)); // ↑
        emotionCategory1.add(Collections.singletonList(0x2192)); // →
        emotionCategory1.add(Collections.singletonList(0x2193)); // ↓
        emotionCategory1.add(Collections.singletonList(0x2194)); // ↔
        emotionCategory1.add(Collections.singletonList(0x2195)); // ↕
        emotionCategory1.add(Collections.singletonList(0x2196)); // ↖
        emotionCategory1.add(Collections.singletonList(0x2197)); // ↗
        emotionCategory1.add(Collections.singletonList(0x2198)); // ↘
        emotionCategory1.add(Collections.singletonList(0x2199)); // ↙
        emotionCategory1.add(Collections.singletonList(0x219A)); // ↚
        emotionCategory1.add(Collections.singletonList(0x219B)); // ↛
        emotionCategory1.add(Collections.singletonList(0x219C)); // ↜
        emotionCategory1.add(Collections.singletonList(0x219D)); // ↝
        emotionCategory1.add(Collections.singletonList(0x219E)); // ↞
        emotionCategory1.add(Collections.singletonList(0x219F)); // ↟
        emotionCategory1.add(Collections.singletonList(0x21A0)); // ↠
        emotionCategory1.add(Collections.singletonList(0x21A1)); // ↡
        emotionCategory1.add(Collections.singletonList(0x21A2)); // ↢
        emotionCategory1.add(Collections.singletonList(0x21A3)); // ↣
        emotionCategory1.add(Collections.singletonList(0x21A4)); // ↤
        emotionCategory1.add(Collections.singletonList(0x21A5)); // ↥
        emotionCategory1.add(Collections.singletonList(0x21A6)); // ↦
        emotionCategory1.add(Collections.singletonList(0x21A7)); // ↧
        emotionCategory1.add(Collections.singletonList(0x21A8)); // ↨
        // 0x21A9 − 0x2190 is 0x19, so this entry sits at index 25. The first run has no gaps, so
        // any value from 0x2190 to 0x21FF is found by subtraction alone, without a search, as long
        // as nothing has been inserted ahead of it since construction.
        emotionCategory1.add(Collections.singletonList(0x21A9)); // ↩
        emotionCategory1.add(Collections.singletonList(0x21AA)); // ↪
        emotionCategory1.add(Collections.singletonList(0x21AB)); // ↫
        emotionCategory1.add(Collections.singletonList(0x21AC)); // ↬
        emotionCategory1.add(Collections.singletonList(0x21AD)); // ↭
        emotionCategory1.add(Collections.singletonList(0x21AE)); // ↮
        emotionCategory1.add(Collections.singletonList(0x21AF)); // ↯
        emotionCategory1.add(Collections.singletonList(0x21B0)); // ↰
        emotionCategory1.add(Collections.singletonList(0x21B1)); // ↱
        emotionCategory1.add(Collections.singletonList(0x21B2)); // ↲
        emotionCategory1.add(Collections.singletonList(0x21B3)); // ↳
        emotionCategory1.add(Collections.singletonList(0x21B4)); // ↴
        emotionCategory1.add(Collections.singletonList(0x21B5)); // ↵
        emotionCategory1.add(Collections.singletonList(0x21B6)); // ↶
        emotionCategory1.add(Collections.singletonList(0x21B7)); // ↷
        emotionCategory1.add(Collections.singletonList(0x21B8)); // ↸
        emotionCategory1.add(Collections.singletonList(0x21B9)); // ↹
        emotionCategory1.add(Collections.singletonList(0x21BA)); // ↺
        emotionCategory1.add(Collections.singletonList(0x21BB)); // ↻
        emotionCategory1.add(Collections.singletonList(0x21BC)); // ↼
        emotionCategory1.add(Collections.singletonList(0x21BD)); // ↽
        emotionCategory1.add(Collections.singletonList(0x21BE)); // ↾
        emotionCategory1.add(Collections.singletonList(0x21BF)); // ↿
        emotionCategory1.add(Collections.singletonList(0x21C0)); // ⇀
        emotionCategory1.add(Collections.singletonList(0x21C1)); // ⇁
        emotionCategory1.add(Collections.singletonList(0x21C2)); // ⇂
        emotionCategory1.add(Collections.singletonList(0x21C3)); // ⇃
        emotionCategory1.add(Collections.singletonList(0x21C4)); // ⇄
        emotionCategory1.add(Collections.singletonList(0x21C5)); // ⇅
        emotionCategory1.add(Collections.singletonList(0x21C6)); // ⇆
        emotionCategory1.add(Collections.singletonList(0x21C7)); // ⇇
        emotionCategory1.add(Collections.singletonList(0x21C8)); // ⇈
        emotionCategory1.add(Collections.singletonList(0x21C9)); // ⇉
        emotionCategory1.add(Collections.singletonList(0x21CA)); // ⇊
        emotionCategory1.add(Collections.singletonList(0x21CB)); // ⇋
        emotionCategory1.add(Collections.singletonList(0x21CC)); // ⇌
        emotionCategory1.add(Collections.singletonList(0x21CD)); // ⇍
        emotionCategory1.add(Collections.singletonList(0x21CE)); // ⇎
        emotionCategory1.add(Collections.singletonList(0x21CF)); // ⇏
        // Every value in this list lies between 0x2190 and 0x2983, inside the Basic Multilingual
        // Plane. So Character.toChars on any entry returns a one-element char array, and a String
        // built from it has length 1. Code that needs exactly one UTF-16 unit per entry can rely
        // on that for this list.
        emotionCategory1.add(Collections.singletonList(0x21D0)); // ⇐
        emotionCategory1.add(Collections.singletonList(0x21D1)); // ⇑
        emotionCategory1.add(Collections.singletonList(0x21D2)); // ⇒
        emotionCategory1.add(Collections.singletonList(0x21D3)); // ⇓
        emotionCategory1.add(Collections.singletonList(0x21D4)); // ⇔
        emotionCategory1.add(Collections.singletonList(0x21D5)); // ⇕
        emotionCategory1.add(Collections.singletonList(0x21D6)); // ⇖
        emotionCategory1.add(Collections.singletonList(0x21D7)); // ⇗
        emotionCategory1.add(Collections.singletonList(0x21D8)); // ⇘
        emotionCategory1.add(Collections.singletonList(0x21D9)); // ⇙
        emotionCategory1.add(Collections.singletonList(0x21DA)); // ⇚
        emotionCategory1.add(Collections.singletonList(0x21DB)); // ⇛
        emotionCategory1.add(Collections.singletonList(0x21DC)); // ⇜
        emotionCategory1.add(Collections.singletonList(0x21DD)); // ⇝
        emotionCategory1.add(Collections.singletonList(0x21DE)); // ⇞
        emotionCategory1.add(Collections.singletonList(0x21DF)); // ⇟
        emotionCategory1.add(Collections.singletonList(0x21E0)); // ⇠
        emotionCategory1.add(Collections.singletonList(0x21E1)); // ⇡
        emotionCategory1.add(Collections.singletonList(0x21E2)); // ⇢
        emotionCategory1.add(Collections.singletonList(0x21E3)); // ⇣
        emotionCategory1.add(Collections.singletonList(0x21E4)); // ⇤
        emotionCategory1.add(Collections.singletonList(0x21E5)); // ⇥
        emotionCategory1.add(Collections.singletonList(0x21E6)); // ⇦
        emotionCategory1.add(Collections.singletonList(0x21E7)); // ⇧
        emotionCategory1.add(Collections.singletonList(0x21E8)); // ⇨
        emotionCategory1.add(Collections.singletonList(0x21E9)); // ⇩
        emotionCategory1.add(Collections.singletonList(0x21EA)); // ⇪
        emotionCategory1.add(Collections.singletonList(0x21EB)); // ⇫
        emotionCategory1.add(Collections.singletonList(0x21EC)); // ⇬
        emotionCategory1.add(Collections.singletonList(0x21ED)); // ⇭
        emotionCategory1.add(Collections.singletonList(0x21EE)); // ⇮
        emotionCategory1.add(Collections.singletonList(0x21EF)); // ⇯
        emotionCategory1.add(Collections.singletonList(0x21F0)); // ⇰
        emotionCategory1.add(Collections.singletonList(0x21F1)); // ⇱
        emotionCategory1.add(Collections.singletonList(0x21F2)); // ⇲
        emotionCategory1.add(Collections.singletonList(0x21F3)); // ⇳
        emotionCategory1.add(Collections.singletonList(0x21F4)); // ⇴
        emotionCategory1.add(Collections.singletonList(0x21F5)); // ⇵
        emotionCategory1.add(Collections.singletonList(0x21F6)); // ⇶
        emotionCategory1.add(Collections.singletonList(0x21F7)); // ⇷
        emotionCategory1.add(Collections.singletonList(0x21F8)); // ⇸
        emotionCategory1.add(Collections.singletonList(0x21F9)); // ⇹
        emotionCategory1.add(Collections.singletonList(0x21FA)); // ⇺
        emotionCategory1.add(Collections.singletonList(0x21FB)); // ⇻
        emotionCategory1.add(Collections.singletonList(0x21FC)); // ⇼
        emotionCategory1.add(Collections.singletonList(0x21FD)); // ⇽
        emotionCategory1.add(Collections.singletonList(0x21FE)); // ⇾
        // Index 111, the last of the first run. The next value jumps from 0x21FF to 0x27F0 with
        // nothing in between. Code that walks this list by adding 1 to the code point would stop
        // finding entries after this one, while walking by index carries on to 0x27F0 at 112.
        emotionCategory1.add(Collections.singletonList(0x21FF)); // ⇿
        // From here to 0x27FE the index is cp − 0x27F0 + 112; 0x27F5, for example, gives 5 + 112 =
        // 117. The run stops one short of 0x27FF, so 0x27FF is not in the list and
        // indexOf(Collections.singletonList(0x27FF)) returns −1.
        emotionCategory1.add(Collections.singletonList(0x27F0)); // ⟰
        emotionCategory1.add(Collections.singletonList(0x27F1)); // ⟱
        emotionCategory1.add(Collections.singletonList(0x27F2)); // ⟲
        emotionCategory1.add(Collections.singletonList(0x27F3)); // ⟳
        emotionCategory1.add(Collections.singletonList(0x27F4)); // ⟴
        emotionCategory1.add(Collections.singletonList(0x27F5)); // ⟵
        emotionCategory1.add(Collections.singletonList(0x27F6)); // ⟶
        emotionCategory1.add(Collections.singletonList(0x27F7)); // ⟷
        emotionCategory1.add(Collections.singletonList(0x27F8)); // ⟸
        emotionCategory1.add(Collections.singletonList(0x27F9)); // ⟹
        emotionCategory1.add(Collections.singletonList(0x27FA)); // ⟺
        emotionCategory1.add(Collections.singletonList(0x27FB)); // ⟻
        emotionCategory1.add(Collections.singletonList(0x27FC)); // ⟼
        emotionCategory1.add(Collections.singletonList(0x27FD)); // ⟽
        emotionCategory1.add(Collections.singletonList(0x27FE)); // ⟾
        // The third run climbs without a gap to the end of the list. Worked example: 0x2950 −
        // 0x2900 is 0x50, which is 80, and adding 127 puts it at index 207. List.indexOf reaches
        // the same answer only by comparing every earlier entry.
        emotionCategory1.add(Collections.singletonList(0x2900)); // ⤀
        emotionCategory1.add(Collections.singletonList(0x2901)); // ⤁
        emotionCategory1.add(Collections.singletonList(0x2902)); // ⤂
        emotionCategory1.add(Collections.singletonList(0x2903)); // ⤃
        emotionCategory1.add(Collections.singletonList(0x2904)); // ⤄
        emotionCategory1.add(Collections.singletonList(0x2905)); // ⤅
        emotionCategory1.add(Collections.singletonList(0x2906)); // ⤆
        emotionCategory1.add(Collections.singletonList(0x2907)); // ⤇
        emotionCategory1.add(Collections.singletonList(0x2908)); // ⤈
        emotionCategory1.add(Collections.singletonList(0x2909)); // ⤉
        emotionCategory1.add(Collections.singletonList(0x290A)); // ⤊
        emotionCategory1.add(Collections.singletonList(0x290B)); // ⤋
        emotionCategory1.add(Collections.singletonList(0x290C)); // ⤌
        emotionCategory1.add(Collections.singletonList(0x290D)); // ⤍
        emotionCategory1.add(Collections.singletonList(0x290E)); // ⤎
        emotionCategory1.add(Collections.singletonList(0x290F)); // ⤏
        emotionCategory1.add(Collections.singletonList(0x2910)); // ⤐
        emotionCategory1.add(Collections.singletonList(0x2911)); // ⤑
        emotionCategory1.add(Collections.singletonList(0x2912)); // ⤒
        emotionCategory1.add(Collections.singletonList(0x2913)); // ⤓
        emotionCategory1.add(Collections.singletonList(0x2914)); // ⤔
        emotionCategory1.add(Collections.singletonList(0x2915)); // ⤕
        emotionCategory1.add(Collections.singletonList(0x2916)); // ⤖
        emotionCategory1.add(Collections.singletonList(0x2917)); // ⤗
        emotionCategory1.add(Collections.singletonList(0x2918)); // ⤘
        emotionCategory1.add(Collections.singletonList(0x2919)); // ⤙
        emotionCategory1.add(Collections.singletonList(0x291A)); // ⤚
        emotionCategory1.add(Collections.singletonList(0x291B)); // ⤛
        emotionCategory1.add(Collections.singletonList(0x291C)); // ⤜
        emotionCategory1.add(Collections.singletonList(0x291D)); // ⤝
        emotionCategory1.add(Collections.singletonList(0x291E)); // ⤞
        emotionCategory1.add(Collections.singletonList(0x291F)); // ⤟
        emotionCategory1.add(Collections.singletonList(0x2920)); // ⤠
        emotionCategory1.add(Collections.singletonList(0x2921)); // ⤡
        emotionCategory1.add(Collections.singletonList(0x2922)); // ⤢
        emotionCategory1.add(Collections.singletonList(0x2923)); // ⤣
        emotionCategory1.add(Collections.singletonList(0x2924)); // ⤤
        emotionCategory1.add(Collections.singletonList(0x2925)); // ⤥
        emotionCategory1.add(Collections.singletonList(0x2926)); // ⤦
        emotionCategory1.add(Collections.singletonList(0x2927)); // ⤧
        emotionCategory1.add(Collections.singletonList(0x2928)); // ⤨
        emotionCategory1.add(Collections.singletonList(0x2929)); // ⤩
        emotionCategory1.add(Collections.singletonList(0x292A)); // ⤪
        emotionCategory1.add(Collections.singletonList(0x292B)); // ⤫
        emotionCategory1.add(Collections.singletonList(0x292C)); // ⤬
        emotionCategory1.add(Collections.singletonList(0x292D)); // ⤭
        emotionCategory1.add(Collections.singletonList(0x292E)); // ⤮
        emotionCategory1.add(Collections.singletonList(0x292F)); // ⤯
        emotionCategory1.add(Collections.singletonList(0x2930)); // ⤰
        emotionCategory1.add(Collections.singletonList(0x2931)); // ⤱
        emotionCategory1.add(Collections.singletonList(0x2932)); // ⤲
        emotionCategory1.add(Collections.singletonList(0x2933)); // ⤳
        emotionCategory1.add(Collections.singletonList(0x2934)); // ⤴
        emotionCategory1.add(Collections.singletonList(0x2935)); // ⤵
        emotionCategory1.add(Collections.singletonList(0x2936)); // ⤶
        emotionCategory1.add(Collections.singletonList(0x2937)); // ⤷
        emotionCategory1.add(Collections.singletonList(0x2938)); // ⤸
        emotionCategory1.add(Collections.singletonList(0x2939)); // ⤹
        emotionCategory1.add(Collections.singletonList(0x293A)); // ⤺
        emotionCategory1.add(Collections.singletonList(0x293B)); // ⤻
        emotionCategory1.add(Collections.singletonList(0x293C)); // ⤼
        emotionCategory1.add(Collections.singletonList(0x293D)); // ⤽
        emotionCategory1.add(Collections.singletonList(0x293E)); // ⤾
        emotionCategory1.add(Collections.singletonList(0x293F)); // ⤿
        emotionCategory1.add(Collections.singletonList(0x2940)); // ⥀
        emotionCategory1.add(Collections.singletonList(0x2941)); // ⥁
        emotionCategory1.add(Collections.singletonList(0x2942)); // ⥂
        emotionCategory1.add(Collections.singletonList(0x2943)); // ⥃
        emotionCategory1.add(Collections.singletonList(0x2944)); // ⥄
        emotionCategory1.add(Collections.singletonList(0x2945)); // ⥅
        emotionCategory1.add(Collections.singletonList(0x2946)); // ⥆
        emotionCategory1.add(Collections.singletonList(0x2947)); // ⥇
        emotionCategory1.add(Collections.singletonList(0x2948)); // ⥈
        emotionCategory1.add(Collections.singletonList(0x2949)); // ⥉
        emotionCategory1.add(Collections.singletonList(0x294A)); // ⥊
        emotionCategory1.add(Collections.singletonList(0x294B)); // ⥋
        emotionCategory1.add(Collections.singletonList(0x294C)); // ⥌
        emotionCategory1.add(Collections.singletonList(0x294D)); // ⥍
        emotionCategory1.add(Collections.singletonList(0x294E)); // ⥎
        emotionCategory1.add(Collections.singletonList(0x294F)); // ⥏
        emotionCategory1.add(Collections.singletonList(0x2950)); // ⥐
        emotionCategory1.add(Collections.singletonList(0x2951)); // ⥑
        emotionCategory1.add(Collections.singletonList(0x2952)); // ⥒
        emotionCategory1.add(Collections.singletonList(0x2953)); // ⥓
        emotionCategory1.add(Collections.singletonList(0x2954)); // ⥔
        emotionCategory1.add(Collections.singletonList(0x2955)); // ⥕
        emotionCategory1.add(Collections.singletonList(0x2956)); // ⥖
        emotionCategory1.add(Collections.singletonList(0x2957)); // ⥗
        emotionCategory1.add(Collections.singletonList(0x2958)); // ⥘
        emotionCategory1.add(Collections.singletonList(0x2959)); // ⥙
        emotionCategory1.add(Collections.singletonList(0x295A)); // ⥚
        emotionCategory1.add(Collections.singletonList(0x295B)); // ⥛
        emotionCategory1.add(Collections.singletonList(0x295C)); // ⥜
        emotionCategory1.add(Collections.singletonList(0x295D)); // ⥝
        emotionCategory1.add(Collections.singletonList(0x295E)); // ⥞
        emotionCategory1.add(Collections.singletonList(0x295F)); // ⥟
        emotionCategory1.add(Collections.singletonList(0x2960)); // ⥠
        emotionCategory1.add(Collections.singletonList(0x2961)); // ⥡
        emotionCategory1.add(Collections.singletonList(0x2962)); // ⥢
        emotionCategory1.add(Collections.singletonList(0x2963)); // ⥣
        emotionCategory1.add(Collections.singletonList(0x2964)); // ⥤
        emotionCategory1.add(Collections.singletonList(0x2965)); // ⥥
        emotionCategory1.add(Collections.singletonList(0x2966)); // ⥦
        emotionCategory1.add(Collections.singletonList(0x2967)); // ⥧
        emotionCategory1.add(Collections.singletonList(0x2968)); // ⥨
        emotionCategory1.add(Collections.singletonList(0x2969)); // ⥩
        emotionCategory1.add(Collections.singletonList(0x296A)); // ⥪
        emotionCategory1.add(Collections.singletonList(0x296B)); // ⥫
        emotionCategory1.add(Collections.singletonList(0x296C)); // ⥬
        emotionCategory1.add(Collections.singletonList(0x296D)); // ⥭
        emotionCategory1.add(Collections.singletonList(0x296E)); // ⥮
        emotionCategory1.add(Collections.singletonList(0x296F)); // ⥯
        emotionCategory1.add(Collections.singletonList(0x2970)); // ⥰
        emotionCategory1.add(Collections.singletonList(0x2971)); // ⥱
        emotionCategory1.add(Collections.singletonList(0x2972)); // ⥲
        emotionCategory1.add(Collections.singletonList(0x2973)); // ⥳
        emotionCategory1.add(Collections.singletonList(0x2974)); // ⥴
        emotionCategory1.add(Collections.singletonList(0x2975)); // ⥵
        emotionCategory1.add(Collections.singletonList(0x2976)); // ⥶
        emotionCategory1.add(Collections.singletonList(0x2977)); // ⥷
        emotionCategory1.add(Collections.singletonList(0x2978)); // ⥸
        emotionCategory1.add(Collections.singletonList(0x2979)); // ⥹
        emotionCategory1.add(Collections.singletonList(0x297A)); // ⥺
        emotionCategory1.add(Collections.singletonList(0x297B)); // ⥻
        emotionCategory1.add(Collections.singletonList(0x297C)); // ⥼
        emotionCategory1.add(Collections.singletonList(0x297D)); // ⥽
        emotionCategory1.add(Collections.singletonList(0x297E)); // ⥾
        emotionCategory1.add(Collections.singletonList(0x297F)); // ⥿
        // 0x2980 to 0x2983 continue the same ascending run past 0x297F, and the same formula
        // places them: 0x2980 − 0x2900 + 127 = 255. Their glyph comments show non-arrow shapes, so
        // code that treats the whole list as arrows includes these four as well.
        emotionCategory1.add(Collections.singletonList(0x2980)); // ⦀
        emotionCategory1.add(Collections.singletonList(0x2981)); // ⦁
        emotionCategory1.add(Collections.singletonList(0x2982)); // ⦂
        // Index 258, the last entry, so getEmojiCategory1().size() is 259 after one fill and
        // get(259) throws IndexOutOfBoundsException. Appending new values after this keeps every
        // earlier index stable. Inserting anywhere above would shift every later index, including
        // the offsets used in the run formulas.
        emotionCategory1.add(Collections.singletonList(0x2983)); // ⦃

        // Shapes come before the box-drawing and block glyphs even though their code points are
        // higher. The order of these add calls, not the numeric value, decides what is met first
        // when the list is walked from index 0.
        emotionCategory2.add(Collections.singletonList(0x25A0)); // ■
        emotionCategory2.add(Collections.singletonList(0x25A1)); // □
        emotionCategory2.add(Collections.singletonList(0x25A2)); // ▢
        emotionCategory2.add(Collections.singletonList(0x25A3)); // ▣
        emotionCategory2.add(Collections.singletonList(0x25A4)); // ▤
        emotionCategory2.add(Collections.singletonList(0x25A5)); // ▥
        emotionCategory2.add(Collections.singletonList(0x25A6)); // ▦
        emotionCategory2.add(Collections.singletonList(0x25A7)); // ▧
        emotionCategory2.add(Collections.singletonList(0x25A8)); // ▨
        emotionCategory2.add(Collections.singletonList(0x25A9)); // ▩
        emotionCategory2.add(Collections.singletonList(0x25AA)); // ▪
        emotionCategory2.add(Collections.singletonList(0x25AB)); // ▫
        emotionCategory2.add(Collections.singletonList(0x25AC)); // ▬
        emotionCategory2.add(Collections.singletonList(0x25AD)); // ▭
        emotionCategory2.add(Collections.singletonList(0x25AE)); // ▮
        emotionCategory2.add(Collections.singletonList(0x25AF)); // ▯
        emotionCategory2.add(Collections.singletonList(0x25B0)); // ▰
        emotionCategory2.add(Collections.singletonList(0x25B1)); // ▱
        // Index 18, since 0x25B2 − 0x25A0 is 0x12. Through this stretch the glyph comments
        // alternate filled and outline forms in code point order, for example ▲ at 18 and △ at 19.
        // So neighbouring indexes often hold the same shape in two styles.
        emotionCategory2.add(Collections.singletonList(0x25B2)); // ▲
        emotionCategory2.add(Collections.singletonList(0x25B3)); // △
        emotionCategory2.add(Collections.singletonList(0x25B4)); // ▴
        emotionCategory2.add(Collections.singletonList(0x25B5)); // ▵
        emotionCategory2.add(Collections.singletonList(0x25B6)); // ▶
        emotionCategory2.add(Collections.singletonList(0x25B7)); // ▷
        emotionCategory2.add(Collections.singletonList(0x25B8)); // ▸
        emotionCategory2.add(Collections.singletonList(0x25B9)); // ▹
        emotionCategory2.add(Collections.singletonList(0x25BA)); // ►
        emotionCategory2.add(Collections.singletonList(0x25BB)); // ▻
        emotionCategory2.add(Collections.singletonList(0x25BC)); // ▼
        emotionCategory2.add(Collections.singletonList(0x25BD)); // ▽
        emotionCategory2.add(Collections.singletonList(0x25BE)); // ▾
        emotionCategory2.add(Collections.singletonList(0x25BF)); // ▿
        emotionCategory2.add(Collections.singletonList(0x25C0)); // ◀
        emotionCategory2.add(Collections.singletonList(0x25C1)); // ◁
        emotionCategory2.add(Collections.singletonList(0x25C2)); // ◂
        emotionCategory2.add(Collections.singletonList(0x25C3)); // ◃
        emotionCategory2.add(Collections.singletonList(0x25C4)); // ◄
        emotionCategory2.add(Collections.singletonList(0x25C5)); // ◅
        emotionCategory2.add(Collections.singletonList(0x25C6)); // ◆
        emotionCategory2.add(Collections.singletonList(0x25C7)); // ◇
        emotionCategory2.add(Collections.singletonList(0x25C8)); // ◈
        emotionCategory2.add(Collections.singletonList(0x25C9)); // ◉
        emotionCategory2.add(Collections.singletonList(0x25CA)); // ◊
        emotionCategory2.add(Collections.singletonList(0x25CB)); // ○
        emotionCategory2.add(Collections.singletonList(0x25CC)); // ◌
        emotionCategory2.add(Collections.singletonList(0x25CD)); // ◍
        emotionCategory2.add(Collections.singletonList(0x25CE)); // ◎
        emotionCategory2.add(Collections.singletonList(0x25CF)); // ●
        emotionCategory2.add(Collections.singletonList(0x25D0)); // ◐
        emotionCategory2.add(Collections.singletonList(0x25D1)); // ◑
        emotionCategory2.add(Collections.singletonList(0x25D2)); // ◒
        emotionCategory2.add(Collections.singletonList(0x25D3)); // ◓
        emotionCategory2.add(Collections.singletonList(0x25D4)); // ◔
        emotionCategory2.add(Collections.singletonList(0x25D5)); // ◕
        emotionCategory2.add(Collections.singletonList(0x25D6)); // ◖
        emotionCategory2.add(Collections.singletonList(0x25D7)); // ◗
        emotionCategory2.add(Collections.singletonList(0x25D8)); // ◘
        emotionCategory2.add(Collections.singletonList(0x25D9)); // ◙
        emotionCategory2.add(Collections.singletonList(0x25DA)); // ◚
        emotionCategory2.add(Collections.singletonList(0x25DB)); // ◛
        emotionCategory2.add(Collections.singletonList(0x25DC)); // ◜
        emotionCategory2.add(Collections.singletonList(0x25DD)); // ◝
        emotionCategory2.add(Collections.singletonList(0x25DE)); // ◞
        emotionCategory2.add(Collections.singletonList(0x25DF)); // ◟
        emotionCategory2.add(Collections.singletonList(0x25E0)); // ◠
        emotionCategory2.add(Collections.singletonList(0x25E1)); // ◡
        emotionCategory2.add(Collections.singletonList(0x25E2)); // ◢
        emotionCategory2.add(Collections.singletonList(0x25E3)); // ◣
        emotionCategory2.add(Collections.singletonList(0x25E4)); // ◤
        emotionCategory2.add(Collections.singletonList(0x25E5)); // ◥
        emotionCategory2.add(Collections.singletonList(0x25E6)); // ◦
        emotionCategory2.add(Collections.singletonList(0x25E7)); // ◧
        emotionCategory2.add(Collections.singletonList(0x25E8)); // ◨
        emotionCategory2.add(Collections.singletonList(0x25E9)); // ◩
        emotionCategory2.add(Collections.singletonList(0x25EA)); // ◪
        emotionCategory2.add(Collections.singletonList(0x25EB)); // ◫
        emotionCategory2.add(Collections.singletonList(0x25EC)); // ◬
        emotionCategory2.add(Collections.singletonList(0x25ED)); // ◭
        emotionCategory2.add(Collections.singletonList(0x25EE)); // ◮
        emotionCategory2.add(Collections.singletonList(0x25EF)); // ◯
        emotionCategory2.add(Collections.singletonList(0x25F0)); // ◰
        emotionCategory2.add(Collections.singletonList(0x25F1)); // ◱
        emotionCategory2.add(Collections.singletonList(0x25F2)); // ◲
        emotionCategory2.add(Collections.singletonList(0x25F3)); // ◳
        emotionCategory2.add(Collections.singletonList(0x25F4)); // ◴
        emotionCategory2.add(Collections.singletonList(0x25F5)); // ◵
        emotionCategory2.add(Collections.singletonList(0x25F6)); // ◶
        emotionCategory2.add(Collections.singletonList(0x25F7)); // ◷
        emotionCategory2.add(Collections.singletonList(0x25F8)); // ◸
        emotionCategory2.add(Collections.singletonList(0x25F9)); // ◹
        emotionCategory2.add(Collections.singletonList(0x25FA)); // ◺
        emotionCategory2.add(Collections.singletonList(0x25FB)); // ◻
        emotionCategory2.add(Collections.singletonList(0x25FC)); // ◼
        emotionCategory2.add(Collections.singletonList(0x25FD)); // ◽
        emotionCategory2.add(Collections.singletonList(0x25FE)); // ◾
        // Index 95, the last shape. The next add drops back to 0x2500, the lowest value in this
        // list. The list is therefore not ascending across this boundary, and
        // Collections.binarySearch on it would give unreliable results unless it were sorted
        // first.
        emotionCategory2.add(Collections.singletonList(0x25FF)); // ◿
        // Index 96. From here the values climb without gaps through 0x259F, so index − 96 + 0x2500
        // recovers the code point for any index from 96 to 255. For index 200 that is 104 = 0x68,
        // giving 0x2568.
        emotionCategory2.add(Collections.singletonList(0x2500)); // ─
        emotionCategory2.add(Collections.singletonList(0x2501)); // ━
        emotionCategory2.add(Collections.singletonList(0x2502)); // │
        emotionCategory2.add(Collections.singletonList(0x2503)); // ┃
        emotionCategory2.add(Collections.singletonList(0x2504)); // ┄
        emotionCategory2.add(Collections.singletonList(0x2505)); // ┅
        emotionCategory2.add(Collections.singletonList(0x2506)); // ┆
        emotionCategory2.add(Collections.singletonList(0x2507)); // ┇
        emotionCategory2.add(Collections.singletonList(0x2508)); // ┈
        emotionCategory2.add(Collections.singletonList(0x2509)); // ┉
        emotionCategory2.add(Collections.singletonList(0x250A)); // ┊
        emotionCategory2.add(Collections.singletonList(0x250B)); // ┋
        emotionCategory2.add(Collections.singletonList(0x250C)); // ┌
        emotionCategory2.add(Collections.singletonList(0x250D)); // ┍
        emotionCategory2.add(Collections.singletonList(0x250E)); // ┎
        emotionCategory2.add(Collections.singletonList(0x250F)); // ┏
        emotionCategory2.add(Collections.singletonList(0x2510)); // ┐
        emotionCategory2.add(Collections.singletonList(0x2511)); // ┑
        emotionCategory2.add(Collections.singletonList(0x2512)); // ┒
        emotionCategory2.add(Collections.singletonList(0x2513)); // ┓
        emotionCategory2.add(Collections.singletonList(0x2514)); // └
        emotionCategory2.add(Collections.singletonList(0x2515)); // ┕
        emotionCategory2.add(Collections.singletonList(0x2516)); // ┖
        emotionCategory2.add(Collections.singletonList(0x2517)); // ┗
        emotionCategory2.add(Collections.singletonList(0x2518)); // ┘
        emotionCategory2.add(Collections.singletonList(0x2519)); // ┙
        emotionCategory2.add(Collections.singletonList(0x251A)); // ┚
        emotionCategory2.add(Collections.singletonList(0x251B)); // ┛
        emotionCategory2.add(Collections.singletonList(0x251C)); // ├
        emotionCategory2.add(Collections.singletonList(0x251D)); // ┝
        emotionCategory2.add(Collections.singletonList(0x251E)); // ┞
        emotionCategory2.add(Collections.singletonList(0x251F)); // ┟
        emotionCategory2.add(Collections.singletonList(0x2520)); // ┠
        emotionCategory2.add(Collections.singletonList(0x2521)); // ┡
        emotionCategory2.add(Collections.singletonList(0x2522)); // ┢
        emotionCategory2.add(Collections.singletonList(0x2523)); // ┣
        emotionCategory2.add(Collections.singletonList(0x2524)); // ┤
        emotionCategory2.add(Collections.singletonList(0x2525)); // ┥
        emotionCategory2.add(Collections.singletonList(0x2526)); // ┦
        emotionCategory2.add(Collections.singletonList(0x2527)); // ┧
        emotionCategory2.add(Collections.singletonList(0x2528)); // ┨
        emotionCategory2.add(Collections.singletonList(0x2529)); // ┩
        emotionCategory2.add(Collections.singletonList(0x252A)); // ┪
        emotionCategory2.add(Collections.singletonList(0x252B)); // ┫
        emotionCategory2.add(Collections.singletonList(0x252C)); // ┬
        emotionCategory2.add(Collections.singletonList(0x252D)); // ┭
        emotionCategory2.add(Collections.singletonList(0x252E)); // ┮
        emotionCategory2.add(Collections.singletonList(0x252F)); // ┯
        emotionCategory2.add(Collections.singletonList(0x2530)); // ┰
        emotionCategory2.add(Collections.singletonList(0x2531)); // ┱
        emotionCategory2.add(Collections.singletonList(0x2532)); // ┲
        emotionCategory2.add(Collections.singletonList(0x2533)); // ┳
        emotionCategory2.add(Collections.singletonList(0x2534)); // ┴
        emotionCategory2.add(Collections.singletonList(0x2535)); // ┵
        emotionCategory2.add(Collections.singletonList(0x2536)); // ┶
        emotionCategory2.add(Collections.singletonList(0x2537)); // ┷
        emotionCategory2.add(Collections.singletonList(0x2538)); // ┸
        emotionCategory2.add(Collections.singletonList(0x2539)); // ┹
        emotionCategory2.add(Collections.singletonList(0x253A)); // ┺
        emotionCategory2.add(Collections.singletonList(0x253B)); // ┻
        emotionCategory2.add(Collections.singletonList(0x253C)); // ┼
        emotionCategory2.add(Collections.singletonList(0x253D)); // ┽
        emotionCategory2.add(Collections.singletonList(0x253E)); // ┾
        emotionCategory2.add(Collections.singletonList(0x253F)); // ┿
        emotionCategory2.add(Collections.singletonList(0x2540)); // ╀
        emotionCategory2.add(Collections.singletonList(0x2541)); // ╁
        emotionCategory2.add(Collections.singletonList(0x2542)); // ╂
        emotionCategory2.add(Collections.singletonList(0x2543)); // ╃
        emotionCategory2.add(Collections.singletonList(0x2544)); // ╄
        emotionCategory2.add(Collections.singletonList(0x2545)); // ╅
        emotionCategory2.add(Collections.singletonList(0x2546)); // ╆
        emotionCategory2.add(Collections.singletonList(0x2547)); // ╇
        emotionCategory2.add(Collections.singletonList(0x2548)); // ╈
        emotionCategory2.add(Collections.singletonList(0x2549)); // ╉
        emotionCategory2.add(Collections.singletonList(0x254A)); // ╊
        emotionCategory2.add(Collections.singletonList(0x254B)); // ╋
        emotionCategory2.add(Collections.singletonList(0x254C)); // ╌
        emotionCategory2.add(Collections.singletonList(0x254D)); // ╍
        emotionCategory2.add(Collections.singletonList(0x254E)); // ╎
        emotionCategory2.add(Collections.singletonList(0x254F)); // ╏
        // 0x2550 at index 176 begins the stretch whose glyph comments show double lines, running
        // to 0x256C at index 204. Right after it, 0x256D to 0x2570 at 205 to 208 show rounded
        // corners.
        emotionCategory2.add(Collections.singletonList(0x2550)); // ═
        emotionCategory2.add(Collections.singletonList(0x2551)); // ║
        emotionCategory2.add(Collections.singletonList(0x2552)); // ╒
        emotionCategory2.add(Collections.singletonList(0x2553)); // ╓
        emotionCategory2.add(Collections.singletonList(0x2554)); // ╔
        emotionCategory2.add(Collections.singletonList(0x2555)); // ╕
        emotionCategory2.add(Collections.singletonList(0x2556)); // ╖
        emotionCategory2.add(Collections.singletonList(0x2557)); // ╗
        emotionCategory2.add(Collections.singletonList(0x2558)); // ╘
        emotionCategory2.add(Collections.singletonList(0x2559)); // ╙
        emotionCategory2.add(Collections.singletonList(0x255A)); // ╚
        emotionCategory2.add(Collections.singletonList(0x255B)); // ╛
        emotionCategory2.add(Collections.singletonList(0x255C)); // ╜
        emotionCategory2.add(Collections.singletonList(0x255D)); // ╝
        emotionCategory2.add(Collections.singletonList(0x255E)); // ╞
        emotionCategory2.add(Collections.singletonList(0x255F)); // ╟
        emotionCategory2.add(Collections.singletonList(0x2560)); // ╠
        emotionCategory2.add(Collections.singletonList(0x2561)); // ╡
        emotionCategory2.add(Collections.singletonList(0x2562)); // ╢
        emotionCategory2.add(Collections.singletonList(0x2563)); // ╣
        emotionCategory2.add(Collections.singletonList(0x2564)); // ╤
        emotionCategory2.add(Collections.singletonList(0x2565)); // ╥
        emotionCategory2.add(Collections.singletonList(0x2566)); // ╦
        emotionCategory2.add(Collections.singletonList(0x2567)); // ╧
        emotionCategory2.add(Collections.singletonList(0x2568)); // ╨
        emotionCategory2.add(Collections.singletonList(0x2569)); // ╩
        emotionCategory2.add(Collections.singletonList(0x256A)); // ╪
        emotionCategory2.add(Collections.singletonList(0x256B)); // ╫
        emotionCategory2.add(Collections.singletonList(0x256C)); // ╬
        emotionCategory2.add(Collections.singletonList(0x256D)); // ╭
        emotionCategory2.add(Collections.singletonList(0x256E)); // ╮
        emotionCategory2.add(Collections.singletonList(0x256F)); // ╯
        emotionCategory2.add(Collections.singletonList(0x2570)); // ╰
        emotionCategory2.add(Collections.singletonList(0x2571)); // ╱
        emotionCategory2.add(Collections.singletonList(0x2572)); // ╲
        emotionCategory2.add(Collections.singletonList(0x2573)); // ╳
        emotionCategory2.add(Collections.singletonList(0x2574)); // ╴
        emotionCategory2.add(Collections.singletonList(0x2575)); // ╵
        emotionCategory2.add(Collections.singletonList(0x2576)); // ╶
        emotionCategory2.add(Collections.singletonList(0x2577)); // ╷
        emotionCategory2.add(Collections.singletonList(0x2578)); // ╸
        emotionCategory2.add(Collections.singletonList(0x2579)); // ╹
        emotionCategory2.add(Collections.singletonList(0x257A)); // ╺
        emotionCategory2.add(Collections.singletonList(0x257B)); // ╻
        emotionCategory2.add(Collections.singletonList(0x257C)); // ╼
        emotionCategory2.add(Collections.singletonList(0x257D)); // ╽
        emotionCategory2.add(Collections.singletonList(0x257E)); // ╾
        emotionCategory2.add(Collections.singletonList(0x257F)); // ╿
        // Index 224 starts the block glyphs, 0x2580 to 0x259F, which fill the rest of the list:
        // 0x2580 − 0x2500 is 128, and 128 + 96 = 224. The shading glyphs 0x2591 to 0x2593 follow
        // at 241 to 243.
        emotionCategory2.add(Collections.singletonList(0x2580)); // ▀
        emotionCategory2.add(Collections.singletonList(0x2581)); // ▁
        emotionCategory2.add(Collections.singletonList(0x2582)); // ▂
        emotionCategory2.add(Collections.singletonList(0x2583)); // ▃
        emotionCategory2.add(Collections.singletonList(0x2584)); // ▄
        emotionCategory2.add(Collections.singletonList(0x2585)); // ▅
        emotionCategory2.add(Collections.singletonList(0x2586)); // ▆
        emotionCategory2.add(Collections.singletonList(0x2587)); // ▇
        emotionCategory2.add(Collections.singletonList(0x2588)); // █
        emotionCategory2.add(Collections.singletonList(0x2589)); // ▉
        emotionCategory2.add(Collections.singletonList(0x258A)); // ▊
        emotionCategory2.add(Collections.singletonList(0x258B)); // ▋
        emotionCategory2.add(Collections.singletonList(0x258C)); // ▌
        emotionCategory2.add(Collections.singletonList(0x258D)); // ▍
        emotionCategory2.add(Collections.singletonList(0x258E)); // ▎
        emotionCategory2.add(Collections.singletonList(0x258F)); // ▏
        emotionCategory2.add(Collections.singletonList(0x2590)); // ▐
        emotionCategory2.add(Collections.singletonList(0x2591)); // ░
        emotionCategory2.add(Collections.singletonList(0x2592)); // ▒
        emotionCategory2.add(Collections.singletonList(0x2593)); // ▓
        emotionCategory2.add(Collections.singletonList(0x2594)); // ▔
        emotionCategory2.add(Collections.singletonList(0x2595)); // ▕
        emotionCategory2.add(Collections.singletonList(0x2596)); // ▖
        emotionCategory2.add(Collections.singletonList(0x2597)); // ▗
        emotionCategory2.add(Collections.singletonList(0x2598)); // ▘
        emotionCategory2.add(Collections.singletonList(0x2599)); // ▙
        emotionCategory2.add(Collections.singletonList(0x259A)); // ▚
        emotionCategory2.add(Collections.singletonList(0x259B)); // ▛
        emotionCategory2.add(Collections.singletonList(0x259C)); // ▜
        emotionCategory2.add(Collections.singletonList(0x259D)); // ▝
        emotionCategory2.add(Collections.singletonList(0x259E)); // ▞
        // Index 255, the last entry, so the size is 256 after one fill. No value repeats in this
        // list, so indexOf and lastIndexOf agree for every entry, and a set built from it keeps
        // all 256.
        emotionCategory2.add(Collections.singletonList(0x259F)); // ▟

        // Index 0 of the third list. Up to 0x270F the index equals cp − 0x2600; for example,
        // 0x2639 at 0x39 is 57 and 0x263A is 58. No value in this list is below 0x2600 or above
        // 0x27BF.
        emotionCategory3.add(Collections.singletonList(0x2600)); // ☀
        emotionCategory3.add(Collections.singletonList(0x2601)); // ☁
        emotionCategory3.add(Collections.singletonList(0x2602)); // ☂
        emotionCategory3.add(Collections.singletonList(0x2603)); // ☃
        emotionCategory3.add(Collections.singletonList(0x2604)); // ☄
        emotionCategory3.add(Collections.singletonList(0x2605)); // ★
        emotionCategory3.add(Collections.singletonList(0x2606)); // ☆
        emotionCategory3.add(Collections.singletonList(0x2607)); // ☇
        emotionCategory3.add(Collections.singletonList(0x2608)); // ☈
        emotionCategory3.add(Collections.singletonList(0x2609)); // ☉
        emotionCategory3.add(Collections.singletonList(0x260A)); // ☊
        emotionCategory3.add(Collections.singletonList(0x260B)); // ☋
        emotionCategory3.add(Collections.singletonList(0x260C)); // ☌
        emotionCategory3.add(Collections.singletonList(0x260D)); // ☍
        emotionCategory3.add(Collections.singletonList(0x260E)); // ☎
        emotionCategory3.add(Collections.singletonList(0x260F)); // ☏
        emotionCategory3.add(Collections.singletonList(0x2610)); // ☐
        emotionCategory3.add(Collections.singletonList(0x2611)); // ☑
        emotionCategory3.add(Collections.singletonList(0x2612)); // ☒
        emotionCategory3.add(Collections.singletonList(0x2613)); // ☓
        // Each entry stores only the bare code point, with no U+FE0F variation selector after it.
        // Whether a value such as 0x2614, at index 20, is drawn as a text glyph or as a coloured
        // emoji is left to whatever font renders it. Any selector has to be appended by the code
        // that builds the string.
        emotionCategory3.add(Collections.singletonList(0x2614)); // ☔
        emotionCategory3.add(Collections.singletonList(0x2615)); // ☕
        emotionCategory3.add(Collections.singletonList(0x2616)); // ☖
        emotionCategory3.add(Collections.singletonList(0x2617)); // ☗
        emotionCategory3.add(Collections.singletonList(0x2618)); // ☘
        emotionCategory3.add(Collections.singletonList(0x2619)); // ☙
        emotionCategory3.add(Collections.singletonList(0x261A)); // ☚
        emotionCategory3.add(Collections.singletonList(0x261B)); // ☛
        emotionCategory3.add(Collections.singletonList(0x261C)); // ☜
        emotionCategory3.add(Collections.singletonList(0x261D)); // ☝
        emotionCategory3.add(Collections.singletonList(0x261E)); // ☞
        emotionCategory3.add(Collections.singletonList(0x261F)); // ☟
        emotionCategory3.add(Collections.singletonList(0x2620)); // ☠
        emotionCategory3.add(Collections.singletonList(0x2621)); // ☡
        emotionCategory3.add(Collections.singletonList(0x2622)); // ☢
        emotionCategory3.add(Collections.singletonList(0x2623)); // ☣
        emotionCategory3.add(Collections.singletonList(0x2624)); // ☤
        emotionCategory3.add(Collections.singletonList(0x2625)); // ☥
        emotionCategory3.add(Collections.singletonList(0x2626)); // ☦
        emotionCategory3.add(Collections.singletonList(0x2627)); // ☧
        emotionCategory3.add(Collections.singletonList(0x2628)); // ☨
        emotionCategory3.add(Collections.singletonList(0x2629)); // ☩
        emotionCategory3.add(Collections.singletonList(0x262A)); // ☪
        emotionCategory3.add(Collections.singletonList(0x262B)); // ☫
        emotionCategory3.add(Collections.singletonList(0x262C)); // ☬
        emotionCategory3.add(Collections.singletonList(0x262D)); // ☭
        emotionCategory3.add(Collections.singletonList(0x262E)); // ☮
        emotionCategory3.add(Collections.singletonList(0x262F)); // ☯
        emotionCategory3.add(Collections.singletonList(0x2630)); // ☰
        emotionCategory3.add(Collections.singletonList(0x2631)); // ☱
        emotionCategory3.add(Collections.singletonList(0x2632)); // ☲
        emotionCategory3.add(Collections.singletonList(0x2633)); // ☳
        emotionCategory3.add(Collections.singletonList(0x2634)); // ☴
        emotionCategory3.add(Collections.singletonList(0x2635)); // ☵
        emotionCategory3.add(Collections.singletonList(0x2636)); // ☶
        emotionCategory3.add(Collections.singletonList(0x2637)); // ☷
        emotionCategory3.add(Collections.singletonList(0x2638)); // ☸
        emotionCategory3.add(Collections.singletonList(0x2639)); // ☹
        emotionCategory3.add(Collections.singletonList(0x263A)); // ☺
        emotionCategory3.add(Collections.singletonList(0x263B)); // ☻
        emotionCategory3.add(Collections.singletonList(0x263C)); // ☼
        emotionCategory3.add(Collections.singletonList(0x263D)); // ☽
        emotionCategory3.add(Collections.singletonList(0x263E)); // ☾
        emotionCategory3.add(Collections.singletonList(0x263F)); // ☿
        emotionCategory3.add(Collections.singletonList(0x2640)); // ♀
        emotionCategory3.add(Collections.singletonList(0x2641)); // ♁
        emotionCategory3.add(Collections.singletonList(0x2642)); // ♂
        emotionCategory3.add(Collections.singletonList(0x2643)); // ♃
        emotionCategory3.add(Collections.singletonList(0x2644)); // ♄
        emotionCategory3.add(Collections.singletonList(0x2645)); // ♅
        emotionCategory3.add(Collections.singletonList(0x2646)); // ♆
        emotionCategory3.add(Collections.singletonList(0x2647)); // ♇
        emotionCategory3.add(Collections.singletonList(0x2648)); // ♈
        emotionCategory3.add(Collections.singletonList(0x2649)); // ♉
        emotionCategory3.add(Collections.singletonList(0x264A)); // ♊
        emotionCategory3.add(Collections.singletonList(0x264B)); // ♋
        emotionCategory3.add(Collections.singletonList(0x264C)); // ♌
        emotionCategory3.add(Collections.singletonList(0x264D)); // ♍
        emotionCategory3.add(Collections.singletonList(0x264E)); // ♎
        emotionCategory3.add(Collections.singletonList(0x264F)); // ♏
        emotionCategory3.add(Collections.singletonList(0x2650)); // ♐
        emotionCategory3.add(Collections.singletonList(0x2651)); // ♑
        emotionCategory3.add(Collections.singletonList(0x2652)); // ♒
        emotionCategory3.add(Collections.singletonList(0x2653)); // ♓
        emotionCategory3.add(Collections.singletonList(0x2654)); // ♔
        emotionCategory3.add(Collections.singletonList(0x2655)); // ♕
        emotionCategory3.add(Collections.singletonList(0x2656)); // ♖
        emotionCategory3.add(Collections.singletonList(0x2657)); // ♗
        emotionCategory3.add(Collections.singletonList(0x2658)); // ♘
        emotionCategory3.add(Collections.singletonList(0x2659)); // ♙
        emotionCategory3.add(Collections.singletonList(0x265A)); // ♚
        emotionCategory3.add(Collections.singletonList(0x265B)); // ♛
        emotionCategory3.add(Collections.singletonList(0x265C)); // ♜
        emotionCategory3.add(Collections.singletonList(0x265D)); // ♝
        emotionCategory3.add(Collections.singletonList(0x265E)); // ♞
        emotionCategory3.add(Collections.singletonList(0x265F)); // ♟
        emotionCategory3.add(Collections.singletonList(0x2660)); // ♠
        emotionCategory3.add(Collections.singletonList(0x2661)); // ♡
        emotionCategory3.add(Collections.singletonList(0x2662)); // ♢
        emotionCategory3.add(Collections.singletonList(0x2663)); // ♣
        emotionCategory3.add(Collections.singletonList(0x2664)); // ♤
        emotionCategory3.add(Collections.singletonList(0x2665)); // ♥
        emotionCategory3.add(Collections.singletonList(0x2666)); // ♦
        emotionCategory3.add(Collections.singletonList(0x2667)); // ♧
        emotionCategory3.add(Collections.singletonList(0x2668)); // ♨
        emotionCategory3.add(Collections.singletonList(0x2669)); // ♩
        emotionCategory3.add(Collections.singletonList(0x266A)); // ♪
        emotionCategory3.add(Collections.singletonList(0x266B)); // ♫
        emotionCategory3.add(Collections.singletonList(0x266C)); // ♬
        emotionCategory3.add(Collections.singletonList(0x266D)); // ♭
        emotionCategory3.add(Collections.singletonList(0x266E)); // ♮
        emotionCategory3.add(Collections.singletonList(0x266F)); // ♯
        emotionCategory3.add(Collections.singletonList(0x2670)); // ♰
        emotionCategory3.add(Collections.singletonList(0x2671)); // ♱
        emotionCategory3.add(Collections.singletonList(0x2672)); // ♲
        emotionCategory3.add(Collections.singletonList(0x2673)); // ♳
        emotionCategory3.add(Collections.singletonList(0x2674)); // ♴
        emotionCategory3.add(Collections.singletonList(0x2675)); // ♵
        emotionCategory3.add(Collections.singletonList(0x2676)); // ♶
        emotionCategory3.add(Collections.singletonList(0x2677)); // ♷
        emotionCategory3.add(Collections.singletonList(0x2678)); // ♸
        emotionCategory3.add(Collections.singletonList(0x2679)); // ♹
        emotionCategory3.add(Collections.singletonList(0x267A)); // ♺
        emotionCategory3.add(Collections.singletonList(0x267B)); // ♻
        emotionCategory3.add(Collections.singletonList(0x267C)); // ♼
        emotionCategory3.add(Collections.singletonList(0x267D)); // ♽
        emotionCategory3.add(Collections.singletonList(0x267E)); // ♾
        emotionCategory3.add(Collections.singletonList(0x267F)); // ♿
        emotionCategory3.add(Collections.singletonList(0x2680)); // ⚀
        emotionCategory3.add(Collections.singletonList(0x2681)); // ⚁
        emotionCategory3.add(Collections.singletonList(0x2682)); // ⚂
        emotionCategory3.add(Collections.singletonList(0x2683)); // ⚃
        emotionCategory3.add(Collections.singletonList(0x2684)); // ⚄
        emotionCategory3.add(Collections.singletonList(0x2685)); // ⚅
        emotionCategory3.add(Collections.singletonList(0x2686)); // ⚆
        emotionCategory3.add(Collections.singletonList(0x2687)); // ⚇
        emotionCategory3.add(Collections.singletonList(0x2688)); // ⚈
        emotionCategory3.add(Collections.singletonList(0x2689)); // ⚉
        emotionCategory3.add(Collections.singletonList(0x268A)); // ⚊
        emotionCategory3.add(Collections.singletonList(0x268B)); // ⚋
        emotionCategory3.add(Collections.singletonList(0x268C)); // ⚌
        emotionCategory3.add(Collections.singletonList(0x268D)); // ⚍
        emotionCategory3.add(Collections.singletonList(0x268E)); // ⚎
        emotionCategory3.add(Collections.singletonList(0x268F)); // ⚏
        emotionCategory3.add(Collections.singletonList(0x2690)); // ⚐
        emotionCategory3.add(Collections.singletonList(0x2691)); // ⚑
        emotionCategory3.add(Collections.singletonList(0x2692)); // ⚒
        emotionCategory3.add(Collections.singletonList(0x2693)); // ⚓
        emotionCategory3.add(Collections.singletonList(0x2694)); // ⚔
        emotionCategory3.add(Collections.singletonList(0x2695)); // ⚕
        emotionCategory3.add(Collections.singletonList(0x2696)); // ⚖
        emotionCategory3.add(Collections.singletonList(0x2697)); // ⚗
        emotionCategory3.add(Collections.singletonList(0x2698)); // ⚘
        emotionCategory3.add(Collections.singletonList(0x2699)); // ⚙
        emotionCategory3.add(Collections.singletonList(0x269A)); // ⚚
        emotionCategory3.add(Collections.singletonList(0x269B)); // ⚛
        emotionCategory3.add(Collections.singletonList(0x269C)); // ⚜
        emotionCategory3.add(Collections.singletonList(0x269D)); // ⚝
        emotionCategory3.add(Collections.singletonList(0x269E)); // ⚞
        emotionCategory3.add(Collections.singletonList(0x269F)); // ⚟
        emotionCategory3.add(Collections.singletonList(0x26A0)); // ⚠
        emotionCategory3.add(Collections.singletonList(0x26A1)); // ⚡
        emotionCategory3.add(Collections.singletonList(0x26A2)); // ⚢
        emotionCategory3.add(Collections.singletonList(0x26A3)); // ⚣
        emotionCategory3.add(Collections.singletonList(0x26A4)); // ⚤
        emotionCategory3.add(Collections.singletonList(0x26A5)); // ⚥
        emotionCategory3.add(Collections.singletonList(0x26A6)); // ⚦
        emotionCategory3.add(Collections.singletonList(0x26A7)); // ⚧
        emotionCategory3.add(Collections.singletonList(0x26A8)); // ⚨
        emotionCategory3.add(Collections.singletonList(0x26A9)); // ⚩
        emotionCategory3.add(Collections.singletonList(0x26AA)); // ⚪
        emotionCategory3.add(Collections.singletonList(0x26AB)); // ⚫
        emotionCategory3.add(Collections.singletonList(0x26AC)); // ⚬
        emotionCategory3.add(Collections.singletonList(0x26AD)); // ⚭
        emotionCategory3.add(Collections.singletonList(0x26AE)); // ⚮
        emotionCategory3.add(Collections.singletonList(0x26AF)); // ⚯
        emotionCategory3.add(Collections.singletonList(0x26B0)); // ⚰
        emotionCategory3.add(Collections.singletonList(0x26B1)); // ⚱
        emotionCategory3.add(Collections.singletonList(0x26B2)); // ⚲
        emotionCategory3.add(Collections.singletonList(0x26B3)); // ⚳
        emotionCategory3.add(Collections.singletonList(0x26B4)); // ⚴
        emotionCategory3.add(Collections.singletonList(0x26B5)); // ⚵
        emotionCategory3.add(Collections.singletonList(0x26B6)); // ⚶
        emotionCategory3.add(Collections.singletonList(0x26B7)); // ⚷
        emotionCategory3.add(Collections.singletonList(0x26B8)); // ⚸
        emotionCategory3.add(Collections.singletonList(0x26B9)); // ⚹
        emotionCategory3.add(Collections.singletonList(0x26BA)); // ⚺
        emotionCategory3.add(Collections.singletonList(0x26BB)); // ⚻
        emotionCategory3.add(Collections.singletonList(0x26BC)); // ⚼
        emotionCategory3.add(Collections.singletonList(0x26BD)); // ⚽
        emotionCategory3.add(Collections.singletonList(0x26BE)); // ⚾
        emotionCategory3.add(Collections.singletonList(0x26BF)); // ⚿
        emotionCategory3.add(Collections.singletonList(0x26C0)); // ⛀
        emotionCategory3.add(Collections.singletonList(0x26C1)); // ⛁
        emotionCategory3.add(Collections.singletonList(0x26C2)); // ⛂
        emotionCategory3.add(Collections.singletonList(0x26C3)); // ⛃
        emotionCategory3.add(Collections.singletonList(0x26C4)); // ⛄
        emotionCategory3.add(Collections.singletonList(0x26C5)); // ⛅
        emotionCategory3.add(Collections.singletonList(0x26C6)); // ⛆
        emotionCategory3.add(Collections.singletonList(0x26C7)); // ⛇
        emotionCategory3.add(Collections.singletonList(0x26C8)); // ⛈
        emotionCategory3.add(Collections.singletonList(0x26C9)); // ⛉
        emotionCategory3.add(Collections.singletonList(0x26CA)); // ⛊
        emotionCategory3.add(Collections.singletonList(0x26CB)); // ⛋
        emotionCategory3.add(Collections.singletonList(0x26CC)); // ⛌
        emotionCategory3.add(Collections.singletonList(0x26CD)); // ⛍
        emotionCategory3.add(Collections.singletonList(0x26CE)); // ⛎
        emotionCategory3.add(Collections.singletonList(0x26CF)); // ⛏
        emotionCategory3.add(Collections.singletonList(0x26D0)); // ⛐
        emotionCategory3.add(Collections.singletonList(0x26D1)); // ⛑
        emotionCategory3.add(Collections.singletonList(0x26D2)); // ⛒
        emotionCategory3.add(Collections.singletonList(0x26D3)); // ⛓
        emotionCategory3.add(Collections.singletonList(0x26D4)); // ⛔
        emotionCategory3.add(Collections.singletonList(0x26D5)); // ⛕
        emotionCategory3.add(Collections.singletonList(0x26D6)); // ⛖
        emotionCategory3.add(Collections.singletonList(0x26D7)); // ⛗
        emotionCategory3.add(Collections.singletonList(0x26D8)); // ⛘
        emotionCategory3.add(Collections.singletonList(0x26D9)); // ⛙
        emotionCategory3.add(Collections.singletonList(0x26DA)); // ⛚
        emotionCategory3.add(Collections.singletonList(0x26DB)); // ⛛
        emotionCategory3.add(Collections.singletonList(0x26DC)); // ⛜
        emotionCategory3.add(Collections.singletonList(0x26DD)); // ⛝
        emotionCategory3.add(Collections.singletonList(0x26DE)); // ⛞
        emotionCategory3.add(Collections.singletonList(0x26DF)); // ⛟
        emotionCategory3.add(Collections.singletonList(0x26E0)); // ⛠
        emotionCategory3.add(Collections.singletonList(0x26E1)); // ⛡
        emotionCategory3.add(Collections.singletonList(0x26E2)); // ⛢
        emotionCategory3.add(Collections.singletonList(0x26E3)); // ⛣
        emotionCategory3.add(Collections.singletonList(0x26E4)); // ⛤
        emotionCategory3.add(Collections.singletonList(0x26E5)); // ⛥
        emotionCategory3.add(Collections.singletonList(0x26E6)); // ⛦
        emotionCategory3.add(Collections.singletonList(0x26E7)); // ⛧
        emotionCategory3.add(Collections.singletonList(0x26E8)); // ⛨
        emotionCategory3.add(Collections.singletonList(0x26E9)); // ⛩
        emotionCategory3.add(Collections.singletonList(0x26EA)); // ⛪
        emotionCategory3.add(Collections.singletonList(0x26EB)); // ⛫
        emotionCategory3.add(Collections.singletonList(0x26EC)); // ⛬
        emotionCategory3.add(Collections.singletonList(0x26ED)); // ⛭
        emotionCategory3.add(Collections.singletonList(0x26EE)); // ⛮
        emotionCategory3.add(Collections.singletonList(0x26EF)); // ⛯
        emotionCategory3.add(Collections.singletonList(0x26F0)); // ⛰
        emotionCategory3.add(Collections.singletonList(0x26F1)); // ⛱
        emotionCategory3.add(Collections.singletonList(0x26F2)); // ⛲
        emotionCategory3.add(Collections.singletonList(0x26F3)); // ⛳
        emotionCategory3.add(Collections.singletonList(0x26F4)); // ⛴
        emotionCategory3.add(Collections.singletonList(0x26F5)); // ⛵
        emotionCategory3.add(Collections.singletonList(0x26F6)); // ⛶
        emotionCategory3.add(Collections.singletonList(0x26F7)); // ⛷
        emotionCategory3.add(Collections.singletonList(0x26F8)); // ⛸
        emotionCategory3.add(Collections.singletonList(0x26F9)); // ⛹
        emotionCategory3.add(Collections.singletonList(0x26FA)); // ⛺
        emotionCategory3.add(Collections.singletonList(0x26FB)); // ⛻
        emotionCategory3.add(Collections.singletonList(0x26FC)); // ⛼
        emotionCategory3.add(Collections.singletonList(0x26FD)); // ⛽
        emotionCategory3.add(Collections.singletonList(0x26FE)); // ⛾
        emotionCategory3.add(Collections.singletonList(0x26FF)); // ⛿
        // 0x26FF at index 255 is followed by 0x2700 at 256, so the run passes from 0x26xx into
        // 0x27xx without a break, and cp − 0x2600 still gives the index here: 0x100 = 256.
        emotionCategory3.add(Collections.singletonList(0x2700)); // ✀
        emotionCategory3.add(Collections.singletonList(0x2701)); // ✁
        emotionCategory3.add(Collections.singletonList(0x2702)); // ✂
        emotionCategory3.add(Collections.singletonList(0x2703)); // ✃
        emotionCategory3.add(Collections.singletonList(0x2704)); // ✄
        emotionCategory3.add(Collections.singletonList(0x2705)); // ✅
        emotionCategory3.add(Collections.singletonList(0x2706)); // ✆
        emotionCategory3.add(Collections.singletonList(0x2707)); // ✇
        emotionCategory3.add(Collections.singletonList(0x2708)); // ✈
        emotionCategory3.add(Collections.singletonList(0x2709)); // ✉
        emotionCategory3.add(Collections.singletonList(0x270A)); // ✊
        emotionCategory3.add(Collections.singletonList(0x270B)); // ✋
        emotionCategory3.add(Collections.singletonList(0x270C)); // ✌
        emotionCategory3.add(Collections.singletonList(0x270D)); // ✍
        emotionCategory3.add(Collections.singletonList(0x270E)); // ✎
        // 0x270F at index 271 is the last value whose index equals cp − 0x2600. The next add skips
        // to 0x2711, so 0x2710 is not in this list and indexOf(Collections.singletonList(0x2710))
        // returns −1.
        emotionCategory3.add(Collections.singletonList(0x270F)); // ✏
        // Index 272. From here every index is one less than cp − 0x2600 because of the value
        // skipped just above. For 0x27BF, the last add, that is 0x1BF = 447, minus 1, giving 446.
        emotionCategory3.add(Collections.singletonList(0x2711)); // ✑
        emotionCategory3.add(Collections.singletonList(0x2712)); // ✒
        emotionCategory3.add(Collections.singletonList(0x2713)); // ✓
        emotionCategory3.add(Collections.singletonList(0x2714)); // ✔
        emotionCategory3.add(Collections.singletonList(0x2715)); // ✕
        emotionCategory3.add(Collections.singletonList(0x2716)); // ✖
        emotionCategory3.add(Collections.singletonList(0x2717)); // ✗
        emotionCategory3.add(Collections.singletonList(0x2718)); // ✘
        emotionCategory3.add(Collections.singletonList(0x2719)); // ✙
        emotionCategory3.add(Collections.singletonList(0x271A)); // ✚
        emotionCategory3.add(Collections.singletonList(0x271B)); // ✛
        emotionCategory3.add(Collections.singletonList(0x271C)); // ✜
        emotionCategory3.add(Collections.singletonList(0x271D)); // ✝
        emotionCategory3.add(Collections.singletonList(0x271E)); // ✞
        emotionCategory3.add(Collections.singletonList(0x271F)); // ✟
        emotionCategory3.add(Collections.singletonList(0x2720)); // ✠
        emotionCategory3.add(Collections.singletonList(0x2721)); // ✡
        emotionCategory3.add(Collections.singletonList(0x2722)); // ✢
        emotionCategory3.add(Collections.singletonList(0x2723)); // ✣
        emotionCategory3.add(Collections.singletonList(0x2724)); // ✤
        emotionCategory3.add(Collections.singletonList(0x2725)); // ✥
        emotionCategory3.add(Collections.singletonList(0x2726)); // ✦
        emotionCategory3.add(Collections.singletonList(0x2727)); // ✧
        emotionCategory3.add(Collections.singletonList(0x2728)); // ✨
        emotionCategory3.add(Collections.singletonList(0x2729)); // ✩
        emotionCategory3.add(Collections.singletonList(0x272A)); // ✪
        emotionCategory3.add(Collections.singletonList(0x272B)); // ✫
        emotionCategory3.add(Collections.singletonList(0x272C)); // ✬
        emotionCategory3.add(Collections.singletonList(0x272D)); // ✭
        emotionCategory3.add(Collections.singletonList(0x272E)); // ✮
        emotionCategory3.add(Collections.singletonList(0x272F)); // ✯
        emotionCategory3.add(Collections.singletonList(0x2730)); // ✰
        emotionCategory3.add(Collections.singletonList(0x2731)); // ✱
        emotionCategory3.add(Collections.singletonList(0x2732)); // ✲
        emotionCategory3.add(Collections.singletonList(0x2733)); // ✳
        emotionCategory3.add(Collections.singletonList(0x2734)); // ✴
        emotionCategory3.add(Collections.singletonList(0x2735)); // ✵
        emotionCategory3.add(Collections.singletonList(0x2736)); // ✶
        emotionCategory3.add(Collections.singletonList(0x2737)); // ✷
        emotionCategory3.add(Collections.singletonList(0x2738)); // ✸
        emotionCategory3.add(Collections.singletonList(0x2739)); // ✹
        emotionCategory3.add(Collections.singletonList(0x273A)); // ✺
        emotionCategory3.add(Collections.singletonList(0x273B)); // ✻
        emotionCategory3.add(Collections.singletonList(0x273C)); // ✼
        emotionCategory3.add(Collections.singletonList(0x273D)); // ✽
        emotionCategory3.add(Collections.singletonList(0x273E)); // ✾
        emotionCategory3.add(Collections.singletonList(0x273F)); // ✿
        emotionCategory3.add(Collections.singletonList(0x2740)); // ❀
        emotionCategory3.add(Collections.singletonList(0x2741)); // ❁
        emotionCategory3.add(Collections.singletonList(0x2742)); // ❂
        emotionCategory3.add(Collections.singletonList(0x2743)); // ❃
        emotionCategory3.add(Collections.singletonList(0x2744)); // ❄
        emotionCategory3.add(Collections.singletonList(0x2745)); // ❅
        emotionCategory3.add(Collections.singletonList(0x2746)); // ❆
        emotionCategory3.add(Collections.singletonList(0x2747)); // ❇
        emotionCategory3.add(Collections.singletonList(0x2748)); // ❈
        emotionCategory3.add(Collections.singletonList(0x2749)); // ❉
        emotionCategory3.add(Collections.singletonList(0x274A)); // ❊
        emotionCategory3.add(Collections.singletonList(0x274B)); // ❋
        emotionCategory3.add(Collections.singletonList(0x274C)); // ❌
        emotionCategory3.add(Collections.singletonList(0x274D)); // ❍
        emotionCategory3.add(Collections.singletonList(0x274E)); // ❎
        emotionCategory3.add(Collections.singletonList(0x274F)); // ❏
        emotionCategory3.add(Collections.singletonList(0x2750)); // ❐
        emotionCategory3.add(Collections.singletonList(0x2751)); // ❑
        emotionCategory3.add(Collections.singletonList(0x2752)); // ❒
        emotionCategory3.add(Collections.singletonList(0x2753)); // ❓
        emotionCategory3.add(Collections.singletonList(0x2754)); // ❔
        emotionCategory3.add(Collections.singletonList(0x2755)); // ❕
        emotionCategory3.add(Collections.singletonList(0x2756)); // ❖
        emotionCategory3.add(Collections.singletonList(0x2757)); // ❗
        emotionCategory3.add(Collections.singletonList(0x2758)); // ❘
        emotionCategory3.add(Collections.singletonList(0x2759)); // ❙
        emotionCategory3.add(Collections.singletonList(0x275A)); // ❚
        emotionCategory3.add(Collections.singletonList(0x275B)); // ❛
        emotionCategory3.add(Collections.singletonList(0x275C)); // ❜
        emotionCategory3.add(Collections.singletonList(0x275D)); // ❝
        emotionCategory3.add(Collections.singletonList(0x275E)); // ❞
        emotionCategory3.add(Collections.singletonList(0x275F)); // ❟
        emotionCategory3.add(Collections.singletonList(0x2760)); // ❠
        emotionCategory3.add(Collections.singletonList(0x2761)); // ❡
        emotionCategory3.add(Collections.singletonList(0x2762)); // ❢
        emotionCategory3.add(Collections.singletonList(0x2763)); // ❣
        emotionCategory3.add(Collections.singletonList(0x2764)); // ❤
        emotionCategory3.add(Collections.singletonList(0x2765)); // ❥
        emotionCategory3.add(Collections.singletonList(0x2766)); // ❦
        emotionCategory3.add(Collections.singletonList(0x2767)); // ❧
        emotionCategory3.add(Collections.singletonList(0x2768)); // ❨
        emotionCategory3.add(Collections.singletonList(0x2769)); // ❩
        emotionCategory3.add(Collections.singletonList(0x276A)); // ❪
        emotionCategory3.add(Collections.singletonList(0x276B)); // ❫
        emotionCategory3.add(Collections.singletonList(0x276C)); // ❬
        emotionCategory3.add(Collections.singletonList(0x276D)); // ❭
        emotionCategory3.add(Collections.singletonList(0x276E)); // ❮
        emotionCategory3.add(Collections.singletonList(0x276F)); // ❯
        emotionCategory3.add(Collections.singletonList(0x2770)); // ❰
        emotionCategory3.add(Collections.singletonList(0x2771)); // ❱
        emotionCategory3.add(Collections.singletonList(0x2772)); // ❲
        emotionCategory3.add(Collections.singletonList(0x2773)); // ❳
        emotionCategory3.add(Collections.singletonList(0x2774)); // ❴
        emotionCategory3.add(Collections.singletonList(0x2775)); // ❵
        // Index 373 begins three groups of ten numbered glyphs in code point order, 0x2776 to
        // 0x2793, ending at index 402. Within each group the number shown in the glyph comments
        // rises by one per index, so the first group's 1 to 10 sit at 373 to 382.
        emotionCategory3.add(Collections.singletonList(0x2776)); // ❶
        emotionCategory3.add(Collections.singletonList(0x2777)); // ❷
        emotionCategory3.add(Collections.singletonList(0x2778)); // ❸
        emotionCategory3.add(Collections.singletonList(0x2779)); // ❹
        emotionCategory3.add(Collections.singletonList(0x277A)); // ❺
        emotionCategory3.add(Collections.singletonList(0x277B)); // ❻
        emotionCategory3.add(Collections.singletonList(0x277C)); // ❼
        emotionCategory3.add(Collections.singletonList(0x277D)); // ❽
        emotionCategory3.add(Collections.singletonList(0x277E)); // ❾
        emotionCategory3.add(Collections.singletonList(0x277F)); // ❿
        emotionCategory3.add(Collections.singletonList(0x2780)); // ➀
        emotionCategory3.add(Collections.singletonList(0x2781)); // ➁
        emotionCategory3.add(Collections.singletonList(0x2782)); // ➂
        emotionCategory3.add(Collections.singletonList(0x2783)); // ➃
        emotionCategory3.add(Collections.singletonList(0x2784)); // ➄
        emotionCategory3.add(Collections.singletonList(0x2785)); // ➅
        emotionCategory3.add(Collections.singletonList(0x2786)); // ➆
        emotionCategory3.add(Collections.singletonList(0x2787)); // ➇
        emotionCategory3.add(Collections.singletonList(0x2788)); // ➈
        emotionCategory3.add(Collections.singletonList(0x2789)); // ➉
        emotionCategory3.add(Collections.singletonList(0x278A)); // ➊
        emotionCategory3.add(Collections.singletonList(0x278B)); // ➋
        emotionCategory3.add(Collections.singletonList(0x278C)); // ➌
        emotionCategory3.add(Collections.singletonList(0x278D)); // ➍
        emotionCategory3.add(Collections.singletonList(0x278E)); // ➎
        emotionCategory3.add(Collections.singletonList(0x278F)); // ➏
        emotionCategory3.add(Collections.singletonList(0x2790)); // ➐
        emotionCategory3.add(Collections.singletonList(0x2791)); // ➑
        emotionCategory3.add(Collections.singletonList(0x2792)); // ➒
        emotionCategory3.add(Collections.singletonList(0x2793)); // ➓
        // 0x2794 at index 403 starts arrow-shaped glyphs that run to the end of the list. No code
        // point is in both this list and emotionCategory1, because that list has nothing between
        // 0x2700 and 0x27BF.
        emotionCategory3.add(Collections.singletonList(0x2794)); // ➔
        emotionCategory3.add(Collections.singletonList(0x2795)); // ➕
        emotionCategory3.add(Collections.singletonList(0x2796)); // ➖
        emotionCategory3.add(Collections.singletonList(0x2797)); // ➗
        emotionCategory3.add(Collections.singletonList(0x2798)); // ➘
        emotionCategory3.add(Collections.singletonList(0x2799)); // ➙
        emotionCategory3.add(Collections.singletonList(0x279A)); // ➚
        emotionCategory3.add(Collections.singletonList(0x279B)); // ➛
        emotionCategory3.add(Collections.singletonList(0x279C)); // ➜
        emotionCategory3.add(Collections.singletonList(0x279D)); // ➝
        emotionCategory3.add(Collections.singletonList(0x279E)); // ➞
        emotionCategory3.add(Collections.singletonList(0x279F)); // ➟
        emotionCategory3.add(Collections.singletonList(0x27A0)); // ➠
        emotionCategory3.add(Collections.singletonList(0x27A1)); // ➡
        emotionCategory3.add(Collections.singletonList(0x27A2)); // ➢
        emotionCategory3.add(Collections.singletonList(0x27A3)); // ➣
        emotionCategory3.add(Collections.singletonList(0x27A4)); // ➤
        emotionCategory3.add(Collections.singletonList(0x27A5)); // ➥
        emotionCategory3.add(Collections.singletonList(0x27A6)); // ➦
        emotionCategory3.add(Collections.singletonList(0x27A7)); // ➧
        emotionCategory3.add(Collections.singletonList(0x27A8)); // ➨
        emotionCategory3.add(Collections.singletonList(0x27A9)); // ➩
        emotionCategory3.add(Collections.singletonList(0x27AA)); // ➪
        emotionCategory3.add(Collections.singletonList(0x27AB)); // ➫
        emotionCategory3.add(Collections.singletonList(0x27AC)); // ➬
        emotionCategory3.add(Collections.singletonList(0x27AD)); // ➭
        emotionCategory3.add(Collections.singletonList(0x27AE)); // ➮
        emotionCategory3.add(Collections.singletonList(0x27AF)); // ➯
        emotionCategory3.add(Collections.singletonList(0x27B0)); // ➰
        emotionCategory3.add(Collections.singletonList(0x27B1)); // ➱
        emotionCategory3.add(Collections.singletonList(0x27B2)); // ➲
        emotionCategory3.add(Collections.singletonList(0x27B3)); // ➳
        emotionCategory3.add(Collections.singletonList(0x27B4)); // ➴
        emotionCategory3.add(Collections.singletonList(0x27B5)); // ➵
        emotionCategory3.add(Collections.singletonList(0x27B6)); // ➶
        emotionCategory3.add(Collections.singletonList(0x27B7)); // ➷
        emotionCategory3.add(Collections.singletonList(0x27B8)); // ➸
        emotionCategory3.add(Collections.singletonList(0x27B9)); // ➹
        emotionCategory3.add(Collections.singletonList(0x27BA)); // ➺
        emotionCategory3.add(Collections.singletonList(0x27BB)); // ➻
        emotionCategory3.add(Collections.singletonList(0x27BC)); // ➼
        emotionCategory3.add(Collections.singletonList(0x27BD)); // ➽
        emotionCategory3.add(Collections.singletonList(0x27BE)); // ➾
        // Index 446, the last entry, so the size is 447 after one fill. Appending after this keeps
        // the two index formulas valid. Inserting 0x2710 at its numeric place would shift every
        // later index by one and remove the one-off correction.
        emotionCategory3.add(Collections.singletonList(0x27BF)); // ➿

        // Index 0 of the fourth list. The first 27 entries are single picks from unrelated ranges,
        // so their indexes must be read off the add order: 0xA9C1 at 0, 0xA9C2 at 1, 0x04C1 at 2.
        // No subtraction formula applies before index 97.
        emotionCategory4.add(Collections.singletonList(0xA9C1)); // ꧁
        emotionCategory4.add(Collections.singletonList(0xA9C2)); // ꧂
        emotionCategory4.add(Collections.singletonList(0x04C1)); // Ӂ
        // 0x0F3A at 3 and 0x0F3B at 4 form a mirrored pair at adjacent indexes, as 0xA9C1 and
        // 0xA9C2 do at 0 and 1. Reordering these adds would separate the halves shown in the glyph
        // comments.
        emotionCategory4.add(Collections.singletonList(0x0F3A)); // ༺
        emotionCategory4.add(Collections.singletonList(0x0F3B)); // ༻
        // 0x262C also sits at index 44 of emotionCategory3, so the same symbol is reachable
        // through two getters; here it is index 5. Merging the two lists into one set keyed by
        // code point would keep it only once.
        emotionCategory4.add(Collections.singletonList(0x262C)); // ☬
        emotionCategory4.add(Collections.singletonList(0x0F12)); // ༒
        emotionCategory4.add(Collections.singletonList(0x0FD0)); // ࿐
        emotionCategory4.add(Collections.singletonList(0x17DA)); // ៚
        emotionCategory4.add(Collections.singletonList(0x0F06)); // ༆
        emotionCategory4.add(Collections.singletonList(0x4E61)); // 乡
        // 0x239D fills indexes 11 and 12, and 0x23A0 fills 13 and 14, so
        // indexOf(Collections.singletonList(0x239D)) returns 11 while lastIndexOf returns 12. The
        // two singleton lists are equal under List.equals. With the default Integer cache, though,
        // their boxed values are separate objects, so comparing get(0) results with == is false;
        // use equals or unbox first.
        emotionCategory4.add(Collections.singletonList(0x239D)); // ⎝
        emotionCategory4.add(Collections.singletonList(0x239D)); // ⎝
        emotionCategory4.add(Collections.singletonList(0x23A0)); // ⎠
        emotionCategory4.add(Collections.singletonList(0x23A0)); // ⎠
        // 0x2AF7 at 15 and 0x2AF8 at 16 form another mirrored pair, and 0x0DF4 follows at 17 on
        // its own.
        emotionCategory4.add(Collections.singletonList(0x2AF7)); // ⫷
        emotionCategory4.add(Collections.singletonList(0x2AF8)); // ⫸
        emotionCategory4.add(Collections.singletonList(0x0DF4)); // ෴
        // 0x2694, 0x2692 and 0x26E3 at indexes 18, 19 and 20 also sit in emotionCategory3, at 148,
        // 146 and 227. The first two are added here in descending order, the reverse of their
        // order in that list.
        emotionCategory4.add(Collections.singletonList(0x2694)); // ⚔
        emotionCategory4.add(Collections.singletonList(0x2692)); // ⚒
        emotionCategory4.add(Collections.singletonList(0x26E3)); // ⛣
        // 0xFF6F at index 21 is the largest code point in this class. Since it is still below
        // 0x10000, every entry in all four lists is a single UTF-16 char, so (char)
        // entry.get(0).intValue() yields the whole character and no surrogate pair ever arises.
        emotionCategory4.add(Collections.singletonList(0xFF6F)); // ｯ
        emotionCategory4.add(Collections.singletonList(0xFB62)); // ﭢ
        // 0x30C4 at 23 comes before 0x30C3 at 24, so in this list a higher code point can precede
        // a lower one. The glyph comments show a larger and a smaller form of the same shape.
        emotionCategory4.add(Collections.singletonList(0x30C4)); // ツ
        emotionCategory4.add(Collections.singletonList(0x30C3)); // ッ
        emotionCategory4.add(Collections.singletonList(0x56E7)); // 囧
        emotionCategory4.add(Collections.singletonList(0x3179)); // ㅹ
        // Index 27 starts 32 entries, 0x20D0 to 0x20F0, with no glyph comments; the last one sits
        // at 58. 0x20D2 is not added, so 0x20D0 and 0x20D1 sit at cp − 0x20D0 + 27, and every
        // later one at cp − 0x20D0 + 26. For 0x20F0 that gives 32 + 26 = 58.
        emotionCategory4.add(Collections.singletonList(0x20D0));
        emotionCategory4.add(Collections.singletonList(0x20D1));
        emotionCategory4.add(Collections.singletonList(0x20D3));
        emotionCategory4.add(Collections.singletonList(0x20D4));
        emotionCategory4.add(Collections.singletonList(0x20D5));
        emotionCategory4.add(Collections.singletonList(0x20D6));
        emotionCategory4.add(Collections.singletonList(0x20D7));
        emotionCategory4.add(Collections.singletonList(0x20D8));
        emotionCategory4.add(Collections.singletonList(0x20D9));
        emotionCategory4.add(Collections.singletonList(0x20DA));
        emotionCategory4.add(Collections.singletonList(0x20DB));
        emotionCategory4.add(Collections.singletonList(0x20DC));
        emotionCategory4.add(Collections.singletonList(0x20DD));
        emotionCategory4.add(Collections.singletonList(0x20DE));
        emotionCategory4.add(Collections.singletonList(0x20DF));
        emotionCategory4.add(Collections.singletonList(0x20E0));
        emotionCategory4.add(Collections.singletonList(0x20E1));
        emotionCategory4.add(Collections.singletonList(0x20E2));
        emotionCategory4.add(Collections.singletonList(0x20E3));
        emotionCategory4.add(Collections.singletonList(0x20E4));
        emotionCategory4.add(Collections.singletonList(0x20E5));
        emotionCategory4.add(Collections.singletonList(0x20E6));
        emotionCategory4.add(Collections.singletonList(0x20E7));
        emotionCategory4.add(Collections.singletonList(0x20E8));
        emotionCategory4.add(Collections.singletonList(0x20E9));
        emotionCategory4.add(Collections.singletonList(0x20EA));
        emotionCategory4.add(Collections.singletonList(0x20EB));
        emotionCategory4.add(Collections.singletonList(0x20EC));
        emotionCategory4.add(Collections.singletonList(0x20ED));
        emotionCategory4.add(Collections.singletonList(0x20EE));
        emotionCategory4.add(Collections.singletonList(0x20EF));
        emotionCategory4.add(Collections.singletonList(0x20F0));
        // 0x00DC at index 59 is the lowest value in the fourth list. It sits between two stretches
        // whose adds carry no glyph comments.
        emotionCategory4.add(Collections.singletonList(0x00DC)); // Ü
        // Indexes 60 to 77 hold 18 values between 0x1407 and 0x14E9 with no glyph comments. They
        // are not ascending: 0x1416 at 61 comes before 0x1415 at 62, and 0x14C6 at 65 before
        // 0x1496 at 66. Their positions can only be read from the add order.
        emotionCategory4.add(Collections.singletonList(0x1407));
        emotionCategory4.add(Collections.singletonList(0x1416));
        emotionCategory4.add(Collections.singletonList(0x1415));
        emotionCategory4.add(Collections.singletonList(0x1435));
        emotionCategory4.add(Collections.singletonList(0x1465));
        emotionCategory4.add(Collections.singletonList(0x14C6));
        emotionCategory4.add(Collections.singletonList(0x1496));
        emotionCategory4.add(Collections.singletonList(0x1446));
        emotionCategory4.add(Collections.singletonList(0x1448));
        emotionCategory4.add(Collections.singletonList(0x141B));
        emotionCategory4.add(Collections.singletonList(0x14CD));
        emotionCategory4.add(Collections.singletonList(0x14CE));
        emotionCategory4.add(Collections.singletonList(0x14CF));
        emotionCategory4.add(Collections.singletonList(0x14E0));
        emotionCategory4.add(Collections.singletonList(0x14E4));
        emotionCategory4.add(Collections.singletonList(0x14E5));
        emotionCategory4.add(Collections.singletonList(0x14E8));
        emotionCategory4.add(Collections.singletonList(0x14E9));
        emotionCategory4.add(Collections.singletonList(0x1FC1)); // ῁
        emotionCategory4.add(Collections.singletonList(0x1FED)); // ῭
        emotionCategory4.add(Collections.singletonList(0x1FEE)); // ΅
        // 0x2361 to 0x2365 fill indexes 81 to 85. 0x2366 and 0x2367 are skipped, so 0x2368 and
        // 0x2369 take 86 and 87, and subtracting 0x2361 gives the index only up to 85.
        emotionCategory4.add(Collections.singletonList(0x2361)); // ⍡
        emotionCategory4.add(Collections.singletonList(0x2362)); // ⍢
        emotionCategory4.add(Collections.singletonList(0x2363)); // ⍣
        emotionCategory4.add(Collections.singletonList(0x2364)); // ⍤
        emotionCategory4.add(Collections.singletonList(0x2365)); // ⍥
        emotionCategory4.add(Collections.singletonList(0x2368)); // ⍨
        emotionCategory4.add(Collections.singletonList(0x2369)); // ⍩
        emotionCategory4.add(Collections.singletonList(0x2446)); // ⑆
        emotionCategory4.add(Collections.singletonList(0x3032)); // 〲
        emotionCategory4.add(Collections.singletonList(0x3034)); // 〴
        emotionCategory4.add(Collections.singletonList(0x3020)); // 〠
        // The four values at indexes 92 to 95 come in the order 0x32DA, 0x32E1, 0x32DE, 0x32DB,
        // not by code point. Sorting them would move 0x32E1 from 93 to 95.
        emotionCategory4.add(Collections.singletonList(0x32DA)); // ㋚
        emotionCategory4.add(Collections.singletonList(0x32E1)); // ㋡
        emotionCategory4.add(Collections.singletonList(0x32DE)); // ㋞
        emotionCategory4.add(Collections.singletonList(0x32DB)); // ㋛
        // 0x0457 at index 96 is the last single pick. The rest of the list comes in longer
        // stretches: from 0x02B0, from 0x0300, from 0x0591, from 0x05D0, and the five values from
        // 0x05F0 at the end.
        emotionCategory4.add(Collections.singletonList(0x0457)); // ї
        // Index 97 starts an unbroken run of 80 entries ending with 0x02FF at 176, so within it
        // the index is cp − 0x02B0 + 97. For example, 0x02D0 is 0x20 = 32 past the start and sits
        // at 129. The glyph comments show these as standalone marks, not placed on a dotted
        // circle.
        emotionCategory4.add(Collections.singletonList(0x02B0)); // ʰ
        emotionCategory4.add(Collections.singletonList(0x02B1)); // ʱ
        emotionCategory4.add(Collections.singletonList(0x02B2)); // ʲ
        emotionCategory4.add(Collections.singletonList(0x02B3)); // ʳ
        emotionCategory4.add(Collections.singletonList(0x02B4)); // ʴ
        emotionCategory4.add(Collections.singletonList(0x02B5)); // ʵ
        emotionCategory4.add(Collections.singletonList(0x02B6)); // ʶ
        emotionCategory4.add(Collections.singletonList(0x02B7)); // ʷ
        emotionCategory4.add(Collections.singletonList(0x02B8)); // ʸ
        emotionCategory4.add(Collections.singletonList(0x02B9)); // ʹ
        emotionCategory4.add(Collections.singletonList(0x02BA)); // ʺ
        emotionCategory4.add(Collections.singletonList(0x02BB)); // ʻ
        emotionCategory4.add(Collections.singletonList(0x02BC)); // ʼ
        emotionCategory4.add(Collections.singletonList(0x02BD)); // ʽ
        emotionCategory4.add(Collections.singletonList(0x02BE)); // ʾ
        emotionCategory4.add(Collections.singletonList(0x02BF)); // ʿ
        emotionCategory4.add(Collections.singletonList(0x02C0)); // ˀ
        emotionCategory4.add(Collections.singletonList(0x02C1)); // ˁ
        emotionCategory4.add(Collections.singletonList(0x02C2)); // ˂
        emotionCategory4.add(Collections.singletonList(0x02C3)); // ˃
        emotionCategory4.add(Collections.singletonList(0x02C4)); // ˄
        emotionCategory4.add(Collections.singletonList(0x02C5)); // ˅
        emotionCategory4.add(Collections.singletonList(0x02C6)); // ˆ
        emotionCategory4.add(Collections.singletonList(0x02C7)); // ˇ
        emotionCategory4.add(Collections.singletonList(0x02C8)); // ˈ
        emotionCategory4.add(Collections.singletonList(0x02C9)); // ˉ
        emotionCategory4.add(Collections.singletonList(0x02CA)); // ˊ
        emotionCategory4.add(Collections.singletonList(0x02CB)); // ˋ
        emotionCategory4.add(Collections.singletonList(0x02CC)); // ˌ
        emotionCategory4.add(Collections.singletonList(0x02CD)); // ˍ
        emotionCategory4.add(Collections.singletonList(0x02CE)); // ˎ
        emotionCategory4.add(Collections.singletonList(0x02CF)); // ˏ
        emotionCategory4.add(Collections.singletonList(0x02D0)); // ː
        emotionCategory4.add(Collections.singletonList(0x02D1)); // ˑ
        emotionCategory4.add(Collections.singletonList(0x02D2)); // ˒
        emotionCategory4.add(Collections.singletonList(0x02D3)); // ˓
        emotionCategory4.add(Collections.singletonList(0x02D4)); // ˔
        emotionCategory4.add(Collections.singletonList(0x02D5)); // ˕
        emotionCategory4.add(Collections.singletonList(0x02D6)); // ˖
        emotionCategory4.add(Collections.singletonList(0x02D7)); // ˗
        emotionCategory4.add(Collections.singletonList(0x02D8)); // ˘
        emotionCategory4.add(Collections.singletonList(0x02D9)); // ˙
        emotionCategory4.add(Collections.singletonList(0x02DA)); // ˚
        emotionCategory4.add(Collections.singletonList(0x02DB)); // ˛
        emotionCategory4.add(Collections.singletonList(0x02DC)); // ˜
        emotionCategory4.add(Collections.singletonList(0x02DD)); // ˝
        emotionCategory4.add(Collections.singletonList(0x02DE)); // ˞
        emotionCategory4.add(Collections.singletonList(0x02DF)); // ˟
        emotionCategory4.add(Collections.singletonList(0x02E0)); // ˠ
        emotionCategory4.add(Collections.singletonList(0x02E1)); // ˡ
        emotionCategory4.add(Collections.singletonList(0x02E2)); // ˢ
        emotionCategory4.add(Collections.singletonList(0x02E3)); // ˣ
        emotionCategory4.add(Collections.singletonList(0x02E4)); // ˤ
        emotionCategory4.add(Collections.singletonList(0x02E5)); // ˥
        emotionCategory4.add(Collections.singletonList(0x02E6)); // ˦
        emotionCategory4.add(Collections.singletonList(0x02E7)); // ˧
        emotionCategory4.add(Collections.singletonList(0x02E8)); // ˨
        emotionCategory4.add(Collections.singletonList(0x02E9)); // ˩
        emotionCategory4.add(Collections.singletonList(0x02EA)); // ˪
        emotionCategory4.add(Collections.singletonList(0x02EB)); // ˫
        emotionCategory4.add(Collections.singletonList(0x02EC)); // ˬ
        emotionCategory4.add(Collections.singletonList(0x02ED)); // ˭
        emotionCategory4.add(Collections.singletonList(0x02EE)); // ˮ
        emotionCategory4.add(Collections.singletonList(0x02EF)); // ˯
        emotionCategory4.add(Collections.singletonList(0x02F0)); // ˰
        emotionCategory4.add(Collections.singletonList(0x02F1)); // ˱
        emotionCategory4.add(Collections.singletonList(0x02F2)); // ˲
        emotionCategory4.add(Collections.singletonList(0x02F3)); // ˳
        emotionCategory4.add(Collections.singletonList(0x02F4)); // ˴
        emotionCategory4.add(Collections.singletonList(0x02F5)); // ˵
        emotionCategory4.add(Collections.singletonList(0x02F6)); // ˶
        emotionCategory4.add(Collections.singletonList(0x02F7)); // ˷
        emotionCategory4.add(Collections.singletonList(0x02F8)); // ˸
        emotionCategory4.add(Collections.singletonList(0x02F9)); // ˹
        emotionCategory4.add(Collections.singletonList(0x02FA)); // ˺
        emotionCategory4.add(Collections.singletonList(0x02FB)); // ˻
        emotionCategory4.add(Collections.singletonList(0x02FC)); // ˼
        emotionCategory4.add(Collections.singletonList(0x02FD)); // ˽
        emotionCategory4.add(Collections.singletonList(0x02FE)); // ˾
        emotionCategory4.add(Collections.singletonList(0x02FF)); // ˿
        // Index 177 starts combining diacritical marks, drawn in their comments on a dotted
        // circle. A combining mark has no base of its own; in Unicode text it attaches to the
        // character before it. So inserting one after a letter changes how that letter is drawn
        // instead of adding a separate symbol. Up to 0x0357 the index is cp − 0x0300 + 177.
        emotionCategory4.add(Collections.singletonList(0x0300)); // ◌̀
        emotionCategory4.add(Collections.singletonList(0x0301)); // ◌́
        emotionCategory4.add(Collections.singletonList(0x0302)); // ◌̂
        emotionCategory4.add(Collections.singletonList(0x0303)); // ◌̃
        emotionCategory4.add(Collections.singletonList(0x0304)); // ◌̄
        emotionCategory4.add(Collections.singletonList(0x0305)); // ◌̅
        emotionCategory4.add(Collections.singletonList(0x0306)); // ◌̆
        emotionCategory4.add(Collections.singletonList(0x0307)); // ◌̇
        emotionCategory4.add(Collections.singletonList(0x0308)); // ◌̈
        emotionCategory4.add(Collections.singletonList(0x0309)); // ◌̉
        emotionCategory4.add(Collections.singletonList(0x030A)); // ◌̊
        emotionCategory4.add(Collections.singletonList(0x030B)); // ◌̋
        emotionCategory4.add(Collections.singletonList(0x030C)); // ◌̌
        emotionCategory4.add(Collections.singletonList(0x030D)); // ◌̍
        emotionCategory4.add(Collections.singletonList(0x030E)); // ◌̎
        emotionCategory4.add(Collections.singletonList(0x030F)); // ◌̏
        emotionCategory4.add(Collections.singletonList(0x0310)); // ◌̐
        emotionCategory4.add(Collections.singletonList(0x0311)); // ◌̑
        emotionCategory4.add(Collections.singletonList(0x0312)); // ◌̒
        emotionCategory4.add(Collections.singletonList(0x0313)); // ◌̓
        emotionCategory4.add(Collections.singletonList(0x0314)); // ◌̔
        emotionCategory4.add(Collections.singletonList(0x0315)); // ◌̕
        emotionCategory4.add(Collections.singletonList(0x0316)); // ◌̖
        emotionCategory4.add(Collections.singletonList(0x0317)); // ◌̗
        emotionCategory4.add(Collections.singletonList(0x0318)); // ◌̘
        emotionCategory4.add(Collections.singletonList(0x0319)); // ◌̙
        emotionCategory4.add(Collections.singletonList(0x031A)); // ◌̚
        emotionCategory4.add(Collections.singletonList(0x031B)); // ◌̛
        emotionCategory4.add(Collections.singletonList(0x031C)); // ◌̜
        emotionCategory4.add(Collections.singletonList(0x031D)); // ◌̝
        emotionCategory4.add(Collections.singletonList(0x031E)); // ◌̞
        emotionCategory4.add(Collections.singletonList(0x031F)); // ◌̟
        emotionCategory4.add(Collections.singletonList(0x0320)); // ◌̠
        emotionCategory4.add(Collections.singletonList(0x0321)); // ◌̡
        emotionCategory4.add(Collections.singletonList(0x0322)); // ◌̢
        emotionCategory4.add(Collections.singletonList(0x0323)); // ◌̣
        emotionCategory4.add(Collections.singletonList(0x0324)); // ◌̤
        emotionCategory4.add(Collections.singletonList(0x0325)); // ◌̥
        emotionCategory4.add(Collections.singletonList(0x0326)); // ◌̦
        emotionCategory4.add(Collections.singletonList(0x0327)); // ◌̧
        emotionCategory4.add(Collections.singletonList(0x0328)); // ◌̨
        emotionCategory4.add(Collections.singletonList(0x0329)); // ◌̩
        emotionCategory4.add(Collections.singletonList(0x032A)); // ◌̪
        emotionCategory4.add(Collections.singletonList(0x032B)); // ◌̫
        emotionCategory4.add(Collections.singletonList(0x032C)); // ◌̬
        emotionCategory4.add(Collections.singletonList(0x032D)); // ◌̭
        emotionCategory4.add(Collections.singletonList(0x032E)); // ◌̮
        emotionCategory4.add(Collections.singletonList(0x032F)); // ◌̯
        emotionCategory4.add(Collections.singletonList(0x0330)); // ◌̰
        emotionCategory4.add(Collections.singletonList(0x0331)); // ◌̱
        emotionCategory4.add(Collections.singletonList(0x0332)); // ◌̲
        emotionCategory4.add(Collections.singletonList(0x0333)); // ◌̳
        emotionCategory4.add(Collections.singletonList(0x0334)); // ◌̴
        emotionCategory4.add(Collections.singletonList(0x0335)); // ◌̵
        emotionCategory4.add(Collections.singletonList(0x0336)); // ◌̶
        emotionCategory4.add(Collections.singletonList(0x0337)); // ◌̷
        emotionCategory4.add(Collections.singletonList(0x0338)); // ◌̸
        emotionCategory4.add(Collections.singletonList(0x0339)); // ◌̹
        emotionCategory4.add(Collections.singletonList(0x033A)); // ◌̺
        emotionCategory4.add(Collections.singletonList(0x033B)); // ◌̻
        emotionCategory4.add(Collections.singletonList(0x033C)); // ◌̼
        emotionCategory4.add(Collections.singletonList(0x033D)); // ◌̽
        emotionCategory4.add(Collections.singletonList(0x033E)); // ◌̾
        emotionCategory4.add(Collections.singletonList(0x033F)); // ◌̿
        // 0x0340 at 241 and 0x0341 at 242 have canonical decompositions to 0x0300 and 0x0301,
        // found at 177 and 178. Both NFC and NFD normalization turn them into those earlier
        // characters, so text made from either pair of indexes compares equal once normalized.
        emotionCategory4.add(Collections.singletonList(0x0340)); // ◌̀
        emotionCategory4.add(Collections.singletonList(0x0341)); // ◌́
        emotionCategory4.add(Collections.singletonList(0x0342)); // ◌͂
        // 0x0343 at 244 likewise normalizes to 0x0313 at 196. 0x0344 at 245 normalizes to the pair
        // 0x0308 followed by 0x0301, so that one-char entry becomes two chars after normalization.
        emotionCategory4.add(Collections.singletonList(0x0343)); // ◌̓
        emotionCategory4.add(Collections.singletonList(0x0344)); // ◌̈́
        emotionCategory4.add(Collections.singletonList(0x0345)); // ◌ͅ
        emotionCategory4.add(Collections.singletonList(0x0346)); // ◌͆
        emotionCategory4.add(Collections.singletonList(0x0347)); // ◌͇
        emotionCategory4.add(Collections.singletonList(0x0348)); // ◌͈
        emotionCategory4.add(Collections.singletonList(0x0349)); // ◌͉
        emotionCategory4.add(Collections.singletonList(0x034A)); // ◌͊
        emotionCategory4.add(Collections.singletonList(0x034B)); // ◌͋
        emotionCategory4.add(Collections.singletonList(0x034C)); // ◌͌
        emotionCategory4.add(Collections.singletonList(0x034D)); // ◌͍
        emotionCategory4.add(Collections.singletonList(0x034E)); // ◌͎
        emotionCategory4.add(Collections.singletonList(0x034F)); // ◌͏
        emotionCategory4.add(Collections.singletonList(0x0350)); // ◌͐
        emotionCategory4.add(Collections.singletonList(0x0351)); // ◌͑
        emotionCategory4.add(Collections.singletonList(0x0352)); // ◌͒
        emotionCategory4.add(Collections.singletonList(0x0353)); // ◌͓
        emotionCategory4.add(Collections.singletonList(0x0354)); // ◌͔
        emotionCategory4.add(Collections.singletonList(0x0355)); // ◌͕
        emotionCategory4.add(Collections.singletonList(0x0356)); // ◌͖
        emotionCategory4.add(Collections.singletonList(0x0357)); // ◌͗
        emotionCategory4.add(Collections.singletonList(0x0350)); // ◌͐
        emotionCategory4.add(Collections.singletonList(0x0351)); // ◌͑
        emotionCategory4.add(Collections.singletonList(0x0352)); // ◌͒
        emotionCategory4.add(Collections.singletonList(0x0353)); // ◌͓
        emotionCategory4.add(Collections.singletonList(0x0354)); // ◌͔
        emotionCategory4.add(Collections.singletonList(0x0355)); // ◌͕
        emotionCategory4.add(Collections.singletonList(0x0356)); // ◌͖
        emotionCategory4.add(Collections.singletonList(0x0357)); // ◌͗
        emotionCategory4.add(Collections.singletonList(0x0358)); // ◌͘
        emotionCategory4.add(Collections.singletonList(0x0359)); // ◌͙
        emotionCategory4.add(Collections.singletonList(0x035A)); // ◌͚
        emotionCategory4.add(Collections.singletonList(0x035B)); // ◌͛
        // 0x035C to 0x0362, at indexes 277 to 283, are double diacritics. Unicode places such a
        // mark between two base characters and draws it across both, so each affects the character
        // before it and the one after.
        emotionCategory4.add(Collections.singletonList(0x035C)); // ◌͜
        emotionCategory4.add(Collections.singletonList(0x035D)); // ◌͝
        emotionCategory4.add(Collections.singletonList(0x035E)); // ◌͞
        emotionCategory4.add(Collections.singletonList(0x035F)); // ◌͟
        emotionCategory4.add(Collections.singletonList(0x0360)); // ◌͠
        emotionCategory4.add(Collections.singletonList(0x0361)); // ◌͡
        emotionCategory4.add(Collections.singletonList(0x0362)); // ◌͢
        // 0x0363 to 0x036F, starting at index 284, are combining small Latin letters. They are
        // drawn above the preceding character, like the other marks in this run.
        emotionCategory4.add(Collections.singletonList(0x0363)); // ◌ͣ
        emotionCategory4.add(Collections.singletonList(0x0364)); // ◌ͤ
        emotionCategory4.add(Collections.singletonList(0x0365)); // ◌ͥ
        emotionCategory4.add(Collections.singletonList(0x0366)); // ◌ͦ
        emotionCategory4.add(Collections.singletonList(0x0367)); // ◌ͧ
        emotionCategory4.add(Collections.singletonList(0x0368)); // ◌ͨ
        emotionCategory4.add(Collections.singletonList(0x0369)); // ◌ͩ
        emotionCategory4.add(Collections.singletonList(0x036A)); // ◌ͪ
        emotionCategory4.add(Collections.singletonList(0x036B)); // ◌ͫ
        emotionCategory4.add(Collections.singletonList(0x036C)); // ◌ͬ
        emotionCategory4.add(Collections.singletonList(0x036D)); // ◌ͭ
        emotionCategory4.add(Collections.singletonList(0x036E)); // ◌ͮ
        emotionCategory4.add(Collections.singletonList(0x036F)); // ◌ͯ
        emotionCategory4.add(Collections.singletonList(0x0368)); // ◌ͨ
        emotionCategory4.add(Collections.singletonList(0x0369)); // ◌ͩ
        emotionCategory4.add(Collections.singletonList(0x036A)); // ◌ͪ
        emotionCategory4.add(Collections.singletonList(0x036B)); // ◌ͫ
        emotionCategory4.add(Collections.singletonList(0x036C)); // ◌ͬ
        emotionCategory4.add(Collections.singletonList(0x036D)); // ◌ͭ
        emotionCategory4.add(Collections.singletonList(0x036E)); // ◌ͮ
        emotionCategory4.add(Collections.singletonList(0x036F)); // ◌ͯ
        // Index 305 starts the Hebrew-range values from 0x0591 up to 0x05C7 at 359, in unbroken
        // ascending order. Here the index is cp − 0x0591 + 305; for example, 0x05B0 is 31 past
        // 0x0591 and lands at 336.
        emotionCategory4.add(Collections.singletonList(0x0591)); // ◌֑
        emotionCategory4.add(Collections.singletonList(0x0592)); // ◌֒
        emotionCategory4.add(Collections.singletonList(0x0593)); // ◌֓
        emotionCategory4.add(Collections.singletonList(0x0594)); // ◌֔
        emotionCategory4.add(Collections.singletonList(0x0595)); // ◌֕
        emotionCategory4.add(Collections.singletonList(0x0596)); // ◌֖
        emotionCategory4.add(Collections.singletonList(0x0597)); // ◌֗
        emotionCategory4.add(Collections.singletonList(0x0598)); // ◌֘
        emotionCategory4.add(Collections.singletonList(0x0599)); // ◌֙
        emotionCategory4.add(Collections.singletonList(0x059A)); // ◌֚
        emotionCategory4.add(Collections.singletonList(0x059B)); // ◌֛
        emotionCategory4.add(Collections.singletonList(0x059C)); // ◌֜
        emotionCategory4.add(Collections.singletonList(0x059D)); // ◌֝
        emotionCategory4.add(Collections.singletonList(0x059E)); // ◌֞
        emotionCategory4.add(Collections.singletonList(0x059F)); // ◌֟
        emotionCategory4.add(Collections.singletonList(0x05A0)); // ◌֠
        emotionCategory4.add(Collections.singletonList(0x05A1)); // ◌֡
        emotionCategory4.add(Collections.singletonList(0x05A2)); // ◌֢
        emotionCategory4.add(Collections.singletonList(0x05A3)); // ◌֣
        emotionCategory4.add(Collections.singletonList(0x05A4)); // ◌֤
        emotionCategory4.add(Collections.singletonList(0x05A5)); // ◌֥
        emotionCategory4.add(Collections.singletonList(0x05A6)); // ◌֦
        emotionCategory4.add(Collections.singletonList(0x05A7)); // ◌֧
        emotionCategory4.add(Collections.singletonList(0x05A8)); // ◌֨
        emotionCategory4.add(Collections.singletonList(0x05A9)); // ◌֩
        emotionCategory4.add(Collections.singletonList(0x05AA)); // ◌֪
        emotionCategory4.add(Collections.singletonList(0x05AB)); // ◌֫
        emotionCategory4.add(Collections.singletonList(0x05AC)); // ◌֬
        emotionCategory4.add(Collections.singletonList(0x05AD)); // ◌֭
        emotionCategory4.add(Collections.singletonList(0x05AE)); // ◌֮
        emotionCategory4.add(Collections.singletonList(0x05AF)); // ◌֯
        emotionCategory4.add(Collections.singletonList(0x05B0)); // ◌ְ
        emotionCategory4.add(Collections.singletonList(0x05B1)); // ◌ֱ
        emotionCategory4.add(Collections.singletonList(0x05B2)); // ◌ֲ
        emotionCategory4.add(Collections.singletonList(0x05B3)); // ◌ֳ
        emotionCategory4.add(Collections.singletonList(0x05B4)); // ◌ִ
        emotionCategory4.add(Collections.singletonList(0x05B5)); // ◌ֵ
        emotionCategory4.add(Collections.singletonList(0x05B6)); // ◌ֶ
        emotionCategory4.add(Collections.singletonList(0x05B7)); // ◌ַ
        emotionCategory4.add(Collections.singletonList(0x05B8)); // ◌ָ
        emotionCategory4.add(Collections.singletonList(0x05B9)); // ◌ֹ
        emotionCategory4.add(Collections.singletonList(0x05BA)); // ◌ֺ
        emotionCategory4.add(Collections.singletonList(0x05BB)); // ◌ֻ
        emotionCategory4.add(Collections.singletonList(0x05BC)); // ◌ּ
        emotionCategory4.add(Collections.singletonList(0x05BD)); // ◌ֽ
        emotionCategory4.add(Collections.singletonList(0x05BE)); // ◌־
        emotionCategory4.add(Collections.singletonList(0x05BF)); // ◌ֿ
        emotionCategory4.add(Collections.singletonList(0x05C0)); // ◌׀
        emotionCategory4.add(Collections.singletonList(0x05C1)); // ◌ׁ
        emotionCategory4.add(Collections.singletonList(0x05C2)); // ◌ׂ
        emotionCategory4.add(Collections.singletonList(0x05C3)); // ◌׃
        emotionCategory4.add(Collections.singletonList(0x05C4)); // ◌ׄ
        emotionCategory4.add(Collections.singletonList(0x05C5)); // ◌ׅ
        emotionCategory4.add(Collections.singletonList(0x05C6)); // ◌׆
        emotionCategory4.add(Collections.singletonList(0x05C7)); // ◌ׇ
        // 0x05C8 to 0x05CF are not added, so these letters start at index 360 and run without gaps
        // to 0x05EA at 386, giving index cp − 0x05D0 + 360. Hebrew letters are right-to-left
        // characters, so placing one inside left-to-right text brings bidirectional layout into
        // play around it.
        emotionCategory4.add(Collections.singletonList(0x05D0)); // ◌א
        emotionCategory4.add(Collections.singletonList(0x05D1)); // ◌ב
        emotionCategory4.add(Collections.singletonList(0x05D2)); // ◌ג
        emotionCategory4.add(Collections.singletonList(0x05D3)); // ◌ד
        emotionCategory4.add(Collections.singletonList(0x05D4)); // ◌ה
        emotionCategory4.add(Collections.singletonList(0x05D5)); // ◌ו
        emotionCategory4.add(Collections.singletonList(0x05D6)); // ◌ז
        emotionCategory4.add(Collections.singletonList(0x05D7)); // ◌ח
        emotionCategory4.add(Collections.singletonList(0x05D8)); // ◌ט
        emotionCategory4.add(Collections.singletonList(0x05D9)); // ◌י
        emotionCategory4.add(Collections.singletonList(0x05DA)); // ◌ך
        emotionCategory4.add(Collections.singletonList(0x05DB)); // ◌כ
        emotionCategory4.add(Collections.singletonList(0x05DC)); // ◌ל
        emotionCategory4.add(Collections.singletonList(0x05DD)); // ◌ם
        emotionCategory4.add(Collections.singletonList(0x05DE)); // ◌מ
        emotionCategory4.add(Collections.singletonList(0x05DF)); // ◌ן
        emotionCategory4.add(Collections.singletonList(0x05E0)); // ◌נ
        emotionCategory4.add(Collections.singletonList(0x05E1)); // ◌ס
        emotionCategory4.add(Collections.singletonList(0x05E2)); // ◌ע
        emotionCategory4.add(Collections.singletonList(0x05E3)); // ◌ף
        emotionCategory4.add(Collections.singletonList(0x05E4)); // ◌פ
        emotionCategory4.add(Collections.singletonList(0x05E5)); // ◌ץ
        emotionCategory4.add(Collections.singletonList(0x05E6)); // ◌צ
        emotionCategory4.add(Collections.singletonList(0x05E7)); // ◌ק
        emotionCategory4.add(Collections.singletonList(0x05E8)); // ◌ר
        emotionCategory4.add(Collections.singletonList(0x05E9)); // ◌ש
        emotionCategory4.add(Collections.singletonList(0x05EA)); // ◌ת
        // 0x05EB to 0x05EF are skipped, so 0x05F0, 0x05F1 and 0x05F2 take indexes 387 to 389,
        // right after 0x05EA at 386.
        emotionCategory4.add(Collections.singletonList(0x05F0)); // ◌װ
        emotionCategory4.add(Collections.singletonList(0x05F1)); // ◌ױ
        emotionCategory4.add(Collections.singletonList(0x05F2)); // ◌ײ
        emotionCategory4.add(Collections.singletonList(0x05F3)); // ׳
        // Index 391, the last entry, so the size is 392 after one fill. Appending values after
        // this keeps every earlier index stable, while inserting anywhere above shifts all later
        // indexes and every offset in the stretch formulas.
        emotionCategory4.add(Collections.singletonList(0x05F4)); // ״
    }

    /**
     * Returns the field itself, not a copy, and the same object on every call. Any add, remove or
     * sort through the returned outer ArrayList is therefore seen by every later caller. The inner
     * entries stay immutable singletons whatever the caller does. The getter says emoji while the
     * field says emotion, but both refer to the list filled by the first block.
     */
    public List<List<Integer>> getEmojiCategory1() {
        return emotionCategory1;
    }

    /**
     * Same contract for the second list: the live 256-entry list in shape-then-box-drawing order.
     * A caller that wants the entries ordered by code point must sort a copy, because sorting the
     * returned list reorders it for everyone holding this instance.
     */
    public List<List<Integer>> getEmojiCategory2() {
        return emotionCategory2;
    }

    /**
     * Returns the live third list of 447 entries. The two index formulas at its field hold only
     * while nothing has been added to or removed from it since construction.
     */
    public List<List<Integer>> getEmojiCategory3() {
        return emotionCategory3;
    }

    /**
     * Returns the live fourth list of 392 entries, including its repeated values and its combining
     * marks. A caller that shows each entry on its own gets marks with nothing before them to
     * attach to unless it supplies a base character.
     */
    public List<List<Integer>> getEmojiCategory4() {
        return emotionCategory4;
    }
}
