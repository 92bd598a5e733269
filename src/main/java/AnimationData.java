/*
 * Holds the game's shared static data and its asset loading: stage script and stage text tables,
 * dialogue and briefing strings, a few global state fields, the sprite sheet images, and a nested
 * table of animations whose frames are built from several positioned parts. The static initializer
 * fills the animation table when the class is first used. initFrameOrder and computeHitBoxes then
 * each build a table with the same set and animation indices as animationTable. computeHitBoxes
 * also reads SpriteTable.frames, so that table has to be filled first and must hold a row for
 * every frame index the animation table names. loadSprites stands apart and only fills the sprites
 * array.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Every member is static, so the class is one global store: any code that changes stage, mode,
 * eventId or the index fields changes them for every other reader at once.
 */
public final class AnimationData
{
    /**
     * Five rows, one for each stage 0 to 4; only row 3, the castle, has an entry. The value after
     * '@' in that entry is 0, which is the index of the single string in stageTexts[3]. Because
     * eventId takes that value and indexes stageTexts[stage], the two tables must be edited
     * together: a new script entry needs a matching text at the index its '@' value names.
     */
    public static String[][] stageScripts =
    {
        new String[0],
        new String[0],
        new String[0],
        new String[]{"s(3-0-100-320)@0"},
        new String[0],
    };

    /**
     * Parallel to stageScripts row for row and read as stageTexts[stage][eventId]. Rows 0, 1, 2
     * and 4 are empty arrays, so any index into them throws ArrayIndexOutOfBoundsException; stage
     * 3 with eventId 0 is the only pair in range. The castle text asks the player to memorise the
     * flashing circles and repeat the movement in the same order.
     */
    public static String[][] stageTexts =
    {
        new String[0],
        new String[0],
        new String[0],
        new String[]{"Замок! Запомните мигающие круги и повторите движение бобика по порядку!"},
        new String[0],
    };

    /**
     * The stage being played: -1 the intro, 0 to 2 the scrolling stages, 3 the castle, 4 the boss.
     */
    public static int stage = -1;

    /**
     * Shared state set to 0 when the class loads; no method of this class changes it afterwards,
     * so every later value comes from callers.
     */
    public static int mode = 0;

    /**
     * Takes Java's default of 0 for a static int field; this class never steps or resets it.
     */
    public static int counter;

    /**
     * Ten entries, so valid indices are 0 to 9. Entries 4 and 5 form one sentence split across two
     * strings, so showing only one of them prints half a sentence. Entries 0 and 1 are empty.
     */
    public static String[] speechLines =
    {
        "",
        "",
        "Голос природы: хорошо!",
        "Не плошай бобик.",
        "Виновные понесут",
        "наказание за всех!",
        "Вау……",
        "Какая таинственная поляна!",
        "В пещеры",
        "Бог делать трюк",
    };

    /**
     * Defaults to 0 when the class loads and is not bounded here; whichever table it is used to
     * index, callers must keep it below that table's length.
     */
    public static int textIndex;

    /**
     * Nine entries, valid indices 0 to 8: two lines of dialogue, a line saying they went to the
     * village, then the control hints (move up, down, left, right; key 5 attacks; left soft key
     * pauses; keys 7 and 9 give a super attack; * and # for MP), and a last line saying a guard's
     * death was ignored.
     */
    public static String[] briefingLines =
    {
        "Люди: вы так слабы! ... Мы загоним вас обратно.",
        "Бобик: вы зажарили наших младших братьев. Вы заплатите за это.",
        "Они ушли в деревню!",
        "Ходите: вверх, вниз, влево, вправо",
        "Кнопка 5 для нападения",
        "Левый софт: пауза. ",
        "Кнопки 7, 9 суператака",
        "MP запуск * # ",
        "Игнорирована смерть охранника",
    };

    /**
     * Starts at the first entry, 0. If it indexes briefingLines, it has to stay within 0 to 8.
     */
    public static int briefingIndex = 0;

    /**
     * The '@' value of the stage script entry the player last stepped into: the index into
     * stageTexts[stage] that the stage-text screen shows.
     */
    public static int eventId;

    // Sprite sheets loaded from /01.png to /14.png
    public static Image[] sprites;

    // Loads the sprite sheets; a failed load leaves the remaining slots empty.
    public static final void loadSprites()
    {
        // The array is created only on the first call; a later call keeps the same array and
        // overwrites slots 0 to 13 with newly created images.
        if (sprites == null)
        {
            // Twenty slots, though the loads below fill only slots 0 to 13; slots 14 to 19 stay
            // null unless other code stores images there.
            sprites = new Image[20];
        }
        // A single try block covers every load, so the first failure ends the sequence. For
        // example, if /05.png cannot be read, slots 0 to 3 hold the new images and slots 4 to 13
        // keep what they held before, which is null on the first call. Only IOException is caught:
        // an error such as running out of memory while decoding still reaches the caller.
        try
        {
            // Image.createImage(String) loads a resource from the application package by its
            // absolute path. Each file number is one more than its slot index, so /01.png goes
            // into slot 0 and /14.png into slot 13.
            sprites[0] = Image.createImage("/01.png");
            // System.gc only asks the VM to collect and may be ignored. Calling it after each
            // decode gives the VM a chance to reclaim garbage from one image before the next one
            // is decoded.
            System.gc();
            sprites[1] = Image.createImage("/02.png");
            System.gc();
            sprites[2] = Image.createImage("/03.png");
            System.gc();
            sprites[3] = Image.createImage("/04.png");
            System.gc();
            sprites[4] = Image.createImage("/05.png");
            System.gc();
            sprites[5] = Image.createImage("/06.png");
            System.gc();
            sprites[6] = Image.createImage("/07.png");
            System.gc();
            sprites[7] = Image.createImage("/08.png");
            System.gc();
            sprites[8] = Image.createImage("/09.png");
            System.gc();
            sprites[9] = Image.createImage("/10.png");
            System.gc();
            sprites[10] = Image.createImage("/11.png");
            System.gc();
            sprites[11] = Image.createImage("/12.png");
            System.gc();
            sprites[12] = Image.createImage("/13.png");
            System.gc();
            // The last load. Slot 13 is filled only when all thirteen loads before it succeeded.
            sprites[13] = Image.createImage("/14.png");
            System.gc();
        }
        catch(IOException ex)
        {
        }
    }

    // animationTable[set][animation][frame] holds triples of
    //   (sprite frame index into SpriteTable.frames, x, y)
    public static short[][][][] animationTable;

    // Added to every sprite frame index in the table
    public static short baseOffset = 0;

    /**
     * Runs once, when the class is initialised. Field initializers and static blocks run in source
     * order, so baseOffset already holds 0 here, and every baseOffset+n below is computed with
     * that value. Changing baseOffset later does not shift the stored indices; to shift them, the
     * field's initial value itself has to change.
     */
    static
    {
        // Twelve sets, indexed [set][animation][frame]. Each frame is a flat list of (index, x, y)
        // triples, so its length must be a multiple of 3. A frame holds from zero to six parts
        // (six in set 10, animation 3, frame 1), and an animation holds from one to eight frames
        // (eight in set 0, animation 4). The highest index used is 125, so SpriteTable.frames
        // needs at least 126 rows. Many sets share one part across their frames: index 23 appears
        // in every nonempty frame of set 0, and index 89 in every frame of sets 7 and 8.
        animationTable = new short[][][][]
        {
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+10), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+0), 0, -11, (short)(baseOffset+23), 0, 5
                    },
                    new short[]
                    {
                        (short)(baseOffset+0), 0, -11, (short)(baseOffset+23), 0, 5
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+2), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+1), 0, -11, (short)(baseOffset+23), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+1), 0, -11, (short)(baseOffset+23), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+2), 0, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+4), 0, 0,
                        (short)(baseOffset+14), 9, -18
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+4), 0, 0,
                        (short)(baseOffset+16), -12, -12
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+4), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+7), 18, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+7), 18, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+10), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+6), 2, -8,
                        (short)(baseOffset+13), 12, -29
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+6), 3, -9
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 5, (short)(baseOffset+11), 0, 0,
                        (short)(baseOffset+19), -24, 5
                    },
                    new short[]
                    {
                        (short)(baseOffset+21), -1, -4, (short)(baseOffset+23), 1, 5,
                        (short)(baseOffset+11), 0, 0, (short)(baseOffset+18), 0, 1
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 5, (short)(baseOffset+11), 0, 0,
                        (short)(baseOffset+17), 0, 1, (short)(baseOffset+22), 19, 5
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 5, (short)(baseOffset+11), 0, 0,
                        (short)(baseOffset+18), 0, 1, (short)(baseOffset+20), 0, 9
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 5, (short)(baseOffset+11), 0, 0,
                        (short)(baseOffset+19), -24, 5
                    },
                    new short[]
                    {
                        (short)(baseOffset+21), -1, -4, (short)(baseOffset+23), 1, 5,
                        (short)(baseOffset+11), 0, 0, (short)(baseOffset+18), 0, 1
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 5, (short)(baseOffset+11), 0, 0,
                        (short)(baseOffset+17), 0, 1, (short)(baseOffset+22), 19, 5
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 5, (short)(baseOffset+11), 0, 0,
                        (short)(baseOffset+18), 0, 1, (short)(baseOffset+20), 0, 9
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+5), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+9), 0, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 5, (short)(baseOffset+3), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+3), 0, 0, (short)(baseOffset+23), 0, 5,
                        (short)(baseOffset+15), 3, -26
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+12), 0, 0
                    },
                    new short[0],
                    new short[]
                    {
                        (short)(baseOffset+23), 0, 0, (short)(baseOffset+12), 0, 0
                    },
                    new short[0],
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+24), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+24), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+29), 3, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+29), 3, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+25), -1, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+26), 0, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+30), 3, -22
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+28), 4, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+31), -18, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+27), 14, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+27), 13, -3,
                        (short)(baseOffset+33), -1, -16
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+27), 12, -3,
                        (short)(baseOffset+34), 4, -31
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+32), -13, -13,
                        (short)(baseOffset+35), 6, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+32), -12, -14,
                        (short)(baseOffset+36), 6, -5
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+38), 15, 0
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+50), 0, -34, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+40), 0, -4
                    },
                    new short[]
                    {
                        (short)(baseOffset+50), 1, -34, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+39), 2, -4
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+50), 0, -34, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+40), 0, -4
                    },
                    new short[]
                    {
                        (short)(baseOffset+50), 1, -34, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+39), 2, -4
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+50), 9, -30, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+46), 4, -4
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+44), -4, -4,
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+41), 0, -4,
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+43), 5, -3,
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+42), -5, -3,
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+43), 7, -3,
                        (short)(baseOffset+33), -1, -15
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+42), -5, -3,
                        (short)(baseOffset+34), 4, -11
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+32), -13, -13,
                        (short)(baseOffset+35), 6, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+32), -12, -14,
                        (short)(baseOffset+36), 6, -5
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+45), 4, -3
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+47), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+48), 0, -4
                    },
                    new short[]
                    {
                        (short)(baseOffset+49), -1, -2
                    },
                    new short[]
                    {
                        (short)(baseOffset+50), 0, -1
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+52), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+55), 2, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+55), 2, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+58), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+51), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+51), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+58), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+61), -14, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+57), -1, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+56), 5, -5, (short)(baseOffset+69), 11, -17
                    },
                    new short[]
                    {
                        (short)(baseOffset+56), 8, -3,
                    },
                    new short[]
                    {
                        (short)(baseOffset+56), 7, -2, (short)(baseOffset+74), -10, -31
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+56), 8, -3
                    },
                    new short[0],
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+56), 5, -5, (short)(baseOffset+69), 11, -17
                    },
                    new short[]
                    {
                        (short)(baseOffset+56), 8, -3,
                    },
                    new short[]
                    {
                        (short)(baseOffset+56), 7, -2, (short)(baseOffset+74), -10, -31
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+52), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+59), -2, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+60), -2, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+59), -2, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+65), 0, 5, (short)(baseOffset+54), 0, 0
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+71), 0, 3, (short)(baseOffset+72), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+71), 0, 3, (short)(baseOffset+66), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+71), 0, 3, (short)(baseOffset+68), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+71), 0, 3, (short)(baseOffset+66), 0, 0
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+75), 0, 3, (short)(baseOffset+73), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+75), 0, 3, (short)(baseOffset+70), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+75), 0, 3, (short)(baseOffset+67), 0, 0
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+82), 0, -3,
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+82), 0, -3,
                        (short)(baseOffset+93), -4, -36,
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+84), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+83), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+85), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+83), 0, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+77), -6, -3,
                        (short)(baseOffset+96), -20, -29, (short)(baseOffset+97), -24,
                        -47, (short)(baseOffset+98), -13, -60,
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+77), -6, -3,
                        (short)(baseOffset+97), -24, -35, (short)(baseOffset+98), -19,
                        -52,
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+77), -6, -3,
                        (short)(baseOffset+98), -13, -59,
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+77), -6, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+87), 1, -3,
                        (short)(baseOffset+103), -12, -12
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+87), 0, -3,
                        (short)(baseOffset+104), -6, -23
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+87), 0, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+83), 0, -3,
                        (short)(baseOffset+92), -3, -36, (short)(baseOffset+91), 6, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+84), 0, -3,
                        (short)(baseOffset+92), -1, -36, (short)(baseOffset+91), 7, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+83), 0, -3,
                        (short)(baseOffset+92), -3, -36, (short)(baseOffset+91), 6, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+85), 0, -3,
                        (short)(baseOffset+92), -1, -37, (short)(baseOffset+91), 7, -38
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+78), 0, -1
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+76), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+81), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+80), 0, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+79), 0, -3
                    },
                },
             },

            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+82), 0, -3,
                        (short)(baseOffset+94), 5, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+82), 0, -3,
                        (short)(baseOffset+94), 5, -39, (short)(baseOffset+93), -4, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+82), 0, -3,
                        (short)(baseOffset+94), 5, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+82), 0, -3,
                        (short)(baseOffset+94), 5, -39, (short)(baseOffset+93), -4, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+82), 0, -3,
                        (short)(baseOffset+94), 5, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+82), 0, -3,
                        (short)(baseOffset+94), 5, -39, (short)(baseOffset+93), -4, -37
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+84), 0, -3,
                        (short)(baseOffset+94), 6, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+83), 0, -3,
                        (short)(baseOffset+94), 5, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+85), 0, -3,
                        (short)(baseOffset+94), 6, -40
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+83), 0, -3,
                        (short)(baseOffset+94), 5, -39
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+86), 0, -3,
                        (short)(baseOffset+94), 2, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+86), 0, -3,
                        (short)(baseOffset+94), 2, -37, (short)(baseOffset+99), -53, -15
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+86), 0, -3,
                        (short)(baseOffset+94), 2, -37, (short)(baseOffset+90), -60, -18
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+86), 0, -3,
                        (short)(baseOffset+94), 2, -37, (short)(baseOffset+88), -67, -17
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+86), 0, -3,
                        (short)(baseOffset+94), 2, -37, (short)(baseOffset+102), -68, -16
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+86), 0, -3,
                        (short)(baseOffset+94), 2, -37, (short)(baseOffset+101), -69, -14
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+86), 0, -3,
                        (short)(baseOffset+94), 2, -37, (short)(baseOffset+100), -65, -15
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+87), -1, -3,
                        (short)(baseOffset+95), -5, -41, (short)(baseOffset+103), -9,
                        -14
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+87), 0, -3,
                        (short)(baseOffset+95), -4, -41, (short)(baseOffset+104), -8,
                        -23,
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+87), 0, -3,
                        (short)(baseOffset+95), -4, -41
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+83), 0, -3,
                        (short)(baseOffset+92), -3, -36, (short)(baseOffset+91), 6, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+84), 0, -3,
                        (short)(baseOffset+92), -1, -36, (short)(baseOffset+91), 7, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+83), 0, -3,
                        (short)(baseOffset+92), -3, -36, (short)(baseOffset+91), 6, -37
                    },
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+84), 0, -3,
                        (short)(baseOffset+92), -1, -36, (short)(baseOffset+91), 7, -37
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+89), 0, 0, (short)(baseOffset+78), 0, -1
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+116), -16, -38
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+108), 1, -3,
                        (short)(baseOffset+116), -19, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+108), 1, -3,
                        (short)(baseOffset+116), -19, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+110), 0, -3,
                        (short)(baseOffset+116), -18, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+116), -16, -38
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+116), -16, -38
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+111), -4, -3,
                        (short)(baseOffset+116), -24, -39
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+106), -5, -3
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+105), 2, -3
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+112), 5, -25,
                        (short)(baseOffset+113), 10, -5
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+112), 6, -25,
                        (short)(baseOffset+113), 11, -5, (short)(baseOffset+33), -3, -15
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+112), 3, -26,
                        (short)(baseOffset+113), 8, -6, (short)(baseOffset+34), 0, -30
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+111), -4, -3,
                        (short)(baseOffset+117), -16, -50
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+110), 0, -3,
                        (short)(baseOffset+119), -10, -48
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+117), -9, -46
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+108), 1, -3,
                        (short)(baseOffset+118), -14, -47
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+112), 5, -25,
                        (short)(baseOffset+113), 10, -5
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+112), 5, -25,
                        (short)(baseOffset+113), 10, -5
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+112), 5, -25,
                        (short)(baseOffset+113), 10, -5
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+108), 1, -3,
                        (short)(baseOffset+116), -19, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+108), 1, -3,
                        (short)(baseOffset+116), -19, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+110), 0, -3,
                        (short)(baseOffset+116), -18, -39
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+116), -16, -38
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+116), -16, -38
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+111), -4, -3,
                        (short)(baseOffset+116), -24, -39
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+114), 5, -21
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+116), -16, -38, (short)(baseOffset+114), 5,
                        -21
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+108), 1, -3,
                        (short)(baseOffset+116), -19, -39, (short)(baseOffset+114), 2,
                        -22
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+108), 1, -3,
                        (short)(baseOffset+116), -19, -39, (short)(baseOffset+114), 2,
                        -22
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+111), -4, -3,
                        (short)(baseOffset+116), -24, -39, (short)(baseOffset+114), -2,
                        -22
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+116), -16, -38, (short)(baseOffset+114), 5,
                        -21
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+109), 4, -3,
                        (short)(baseOffset+116), -16, -38, (short)(baseOffset+114), 5,
                        -21
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+110), 0, -3,
                        (short)(baseOffset+116), -18, -39, (short)(baseOffset+114), 4,
                        -22
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+105), 2, -3,
                        (short)(baseOffset+114), 0, -15
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+106), -5, -3,
                        (short)(baseOffset+114), -7, -16
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+115), 30, -26, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+112), 5, -25, (short)(baseOffset+113), 10, -5
                    },
                    new short[]
                    {
                        (short)(baseOffset+115), 31, -26, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+112), 6, -25, (short)(baseOffset+113), 11, -5,
                        (short)(baseOffset+33), -3, -15, (short)(baseOffset+33), 30, -26
                    },
                    new short[]
                    {
                        (short)(baseOffset+115), 28, -27, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+112), 3, -26, (short)(baseOffset+113), 8, -6,
                        (short)(baseOffset+34), 0, -30, (short)(baseOffset+34), 25, -22
                    },
                },
                new short[][]
                {
                    new short[0],
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+115), 30, -26, (short)(baseOffset+37), 0, 0,
                        (short)(baseOffset+112), 5, -25, (short)(baseOffset+113), 10, -5
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+105), 2, -3,
                        (short)(baseOffset+114), 0, -15
                    },
                    new short[]
                    {
                        (short)(baseOffset+37), 0, 0, (short)(baseOffset+106), -5, -3,
                        (short)(baseOffset+114), -7, -16
                    },
                },
            },
            new short[][][]
            {
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+120), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+121), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+122), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+120), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+121), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+122), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+120), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+121), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+122), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+120), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+121), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+122), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+120), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+121), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+122), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+120), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+121), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+122), 0, 0
                    },
                },
                new short[][]
                {
                    new short[]
                    {
                        (short)(baseOffset+123), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+124), 0, 0
                    },
                    new short[]
                    {
                        (short)(baseOffset+125), 0, 0
                    },
                },
            },
        };
    }

    /**
     * Has the same shape as animationTable down to the animation level, with one byte per frame
     * instead of a list of triples. It stays null until initFrameOrder runs.
     */
    public static byte[][][] frameOrder;
    /**
     * Builds the identity order, so frameOrder[s][a][i] equals i for every frame. A second call
     * replaces the whole table with new arrays, dropping any order that was stored in the old
     * ones.
     */
    public static void initFrameOrder()
    {
        // Sized from animationTable. The static initializer has always filled that table before
        // any static method of the class can run, so the table is never null here.
        frameOrder = new byte[animationTable.length][][];
        // The outer arrays are sized per set because sets have different animation counts, from
        // one (sets 3, 5 and 6) to eight (set 0).
        for (int set = 0; set < animationTable.length; set++)
        {
            frameOrder[set] = new byte[animationTable[set].length][];
            // Each inner array is sized to its own animation, because frame counts differ within a
            // set.
            for (int animation = 0; animation < animationTable[set].length; animation++)
            {
                // One entry per frame, empty frames included. For example, set 0 animation 7 has
                // four frames, two of them empty, and still gets {0, 1, 2, 3}.
                frameOrder[set][animation] = new byte[animationTable[set][animation].length];
                // The byte cast keeps steps up to 127 unchanged; the longest animation here has
                // eight frames, so no value wraps.
                for (int step = 0; step < frameOrder[set][animation].length; step++)
                    frameOrder[set][animation][step] = (byte)step;
            }
        }
    }

    // Determined as [<set>][<animation>][[<box-x>][<box-y>][<box-width>][<box-height>][<right-x>]]
    public static short[][][] hitBoxes;
    /**
     * For each frame, merges the rectangles of its parts into one box and stores five shorts at
     * offset frame*5. A part is treated as centred on its x offset and standing on its y offset,
     * so it covers x - w/2 to x + w/2 and y - h to y. SpriteTable.frames must already be filled,
     * and every index in animationTable must name one of its rows; each row needs at least five
     * values, and an optional sixth selects rotation.
     */
    public static void computeHitBoxes()
    {
        // Replaces any earlier table entirely, so calling this again after SpriteTable.frames
        // changes recomputes every box from scratch.
        hitBoxes = new short[animationTable.length][][];
        // Loop bounds come from animationTable, so hitBoxes[s][a] always describes
        // animationTable[s][a] and frameOrder[s][a].
        for (int set = 0; set < animationTable.length; set++)
        {
            hitBoxes[set] = new short[animationTable[set].length][];
            for (int animation = 0; animation < animationTable[set].length; animation++)
            {
                // Five shorts per frame. A three-frame animation gets 15 entries, with frame 2 at
                // indices 10 to 14.
                hitBoxes[set][animation] = new short[animationTable[set][animation].length * 5];
                for (int frame = 0; frame < animationTable[set][animation].length; frame++)
                {
                    // These sentinels bound correctly only when every part's left edge is below
                    // 100 and its right edge is above -100, and the same for y. A frame with no
                    // parts skips the inner loop and stores (100, 100, -200, -200, -100). Set 0
                    // animation 7 frames 1 and 3, set 4 animation 4 frame 1 and set 10 animation 4
                    // frame 0 are such frames.
                    int topLeftX = 100, topLeftY = 100, bottomRightX = -100, bottomRightY = -100;
                    // length / 3 counts whole triples; any values after the last complete triple
                    // would be skipped.
                    for (int elementIndex = 0; elementIndex < animationTable[set][animation][frame].length / 3; elementIndex++)
                    {
                        // Used directly as a row of SpriteTable.frames; baseOffset was already
                        // added when the table was built.
                        short part = animationTable[set][animation][frame][(elementIndex * 3) + 0];
                        // Widened to int, so the set 0 negation below is done in int arithmetic
                        // and never has to fit back into a short.
                        int partX = animationTable[set][animation][frame][(elementIndex * 3) + 1];
                        // Stays short. Only x is mirrored; y offsets are used as stored for every
                        // set.
                        short partY = animationTable[set][animation][frame][(elementIndex * 3) + 2];
                        // Columns 3 and 4 of a SpriteTable.frames row are read as the part's width
                        // and height.
                        short width = SpriteTable.frames[part][3];
                        short height = SpriteTable.frames[part][4];
                        // Rotated sprites swap width and height
                        if ((SpriteTable.frames[part].length == 6) && ((SpriteTable.frames[part][5] == 5) || (SpriteTable.frames[part][5] == 6) || (SpriteTable.frames[part][5] == 7) || (SpriteTable.frames[part][5] == 4)))
                        {
                            // The length test comes first in the && chain, so a row with only five
                            // values never has index 5 read and keeps its stored width and height.
                            width = SpriteTable.frames[part][4];
                            height = SpriteTable.frames[part][3];
                        }
                        // Set 0 is mirrored horizontally: x offsets change sign, while widths and
                        // y offsets stay as they are. Example: set 0 animation 2 frame 0 places
                        // index 14 at (9, -18), so its box is centred at x = -9. With a width of 6
                        // it would span -12 to -6.
                        if (set == 0)
                        {
                            partX = -partX;
                        }
                        // Integer division rounds half the width down, so an odd width loses a
                        // pixel. A width of 15 spans partX - 7 to partX + 7, which is 14 pixels.
                        if (topLeftX > partX - (width / 2))
                        {
                            topLeftX = partX - (width / 2);
                        }
                        // Uses the same rounded half-width as the left edge, so the box stays
                        // symmetric about partX.
                        if (bottomRightX < partX + (width / 2))
                        {
                            bottomRightX = partX + (width / 2);
                        }
                        // The y offset is the part's bottom edge, so the part reaches up to partY
                        // - height. A part at y 0 with height 25 covers -25 to 0.
                        if (topLeftY > partY - height)
                        {
                            topLeftY = partY - height;
                        }
                        // Height is not involved here: the lowest point of a part is its y offset.
                        if (bottomRightY < partY)
                        {
                            bottomRightY = partY;
                        }
                    }
                    // Example with assumed sizes: if index 23 were 30 wide and 8 tall and index 10
                    // were 20 wide and 25 tall, set 0 animation 0 frame 0 (both parts at (0, 0))
                    // gives left -15, right 15, top -25 and bottom 0. The frame is stored as (-15,
                    // -25, 30, 25, 15).
                    hitBoxes[set][animation][(frame * 5) + 0] = (short)topLeftX;
                    hitBoxes[set][animation][(frame * 5) + 1] = (short)topLeftY;
                    // Width and height are stored as differences of the extremes, not as a second
                    // corner. They are negative only for a frame with no parts.
                    hitBoxes[set][animation][(frame * 5) + 2] = (short)(bottomRightX - topLeftX);
                    hitBoxes[set][animation][(frame * 5) + 3] = (short)(bottomRightY - topLeftY);
                    // The right edge is stored as well, although it always equals the first value
                    // plus the width, so readers can use either form.
                    hitBoxes[set][animation][(frame * 5) + 4] = (short)bottomRightX;
                }
            }
        }
    }
}
