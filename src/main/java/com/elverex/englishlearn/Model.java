/*
 * Holds one word record: its text, pronunciation, meaning, counts of correct answers and tries, a
 * favourite value, an id and a star rating, all set once by the constructor and read through
 * getters.
 */
package com.elverex.englishlearn;

public class Model {
    public String Name_Items, pron_Items, mean_Items;
    public int correct_Items, fave_Items, try_Items, Id_Items;
    public float star_Items;

    /**
     * The argument order differs from the field order: the id comes sixth and the try count
     * seventh, so callers must pass them in that order.
     */
    public Model(String name, String pro, String mean,int correctt, int fave, int id, int tryy, float star) {
        this.Name_Items = name;
        this.pron_Items = pro;
        this.mean_Items = mean;
        this.correct_Items = correctt;
        this.fave_Items = fave;
        this.Id_Items = id;
        this.try_Items = tryy;
        this.star_Items= star;
    }

    public int getID() {
        return Id_Items;
    }

    public String getName() {
        return Name_Items;
    }

    public String getpron() {
        return pron_Items;
    }

    public int getcorrect() {
        return correct_Items;
    }
    public int getfave() {
        return fave_Items;
    }

    public int gettry() {
        return try_Items;
    }

    public String getmean() {
        return mean_Items;
    }

    public float getstar() {
        return star_Items;
    }


}
