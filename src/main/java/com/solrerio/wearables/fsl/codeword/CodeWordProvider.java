/*
 * Keeps code words and their groups in one database and finds the words that a message contains.
 * saveWord writes the word's group before the word itself, so the word's foreign column can refer
 * to a stored group row. Reads go through ORMLite DAOs for each entity class. Any SQLException is
 * logged under TAG, and the reads then give null or an empty list.
 */
package com.solrerio.wearables.fsl.codeword;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.solrerio.wearables.fsl.shared.BaseDbProvider;
import com.solrerio.wearables.fsl.shared.UpgradeCommand;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The code words and their groups. Database errors are logged and give an empty answer.
 */
public class CodeWordProvider extends BaseDbProvider {
    public static final String TAG = "CodeWordProvider";

    public CodeWordProvider(Context context, String baseDir) {
        super(context, baseDir);
    }

    private <T> Dao<T, Integer> dao(Class<T> entity) throws SQLException {
        return DaoManager.createDao(databaseHelper.getConnectionSource(), entity);
    }

    public void saveWord(Word word) {
        try {
            // The group is written first so that it has a row id before the word's group column is
            // stored; the cast relies on getGroup returning the WordGroup that was set.
            dao(WordGroup.class).createOrUpdate((WordGroup) word.getGroup());
            dao(Word.class).createOrUpdate(word);
        } catch (SQLException e) {
            Log.e(TAG, "saveWord " + e);
        }
    }

    public Word getWord(int dbRowId) {
        try {
            return dao(Word.class).queryForId(dbRowId);
        } catch (SQLException e) {
            Log.e(TAG, "getWord " + e);
            return null;
        }
    }

    /** The words that the message holds, whatever their case. */
    public List<Word> getWordsThatContainString(String message) {
        List<Word> words = new ArrayList<>();
        try {
            // Loads every word and filters in memory, so the cost grows with the size of the
            // table.
            for (Word word : dao(Word.class).queryForAll()) {
                // Both sides are lower-cased with Locale.US, so the match ignores case whatever
                // the device locale is: "Call MOM now" holds the word "mom". Words with a null
                // value are skipped, and a null message throws a NullPointerException, which this
                // catch does not handle.
                if (word.getValue() != null && message.toLowerCase(Locale.US).contains(word.getValue().toLowerCase(Locale.US))) {
                    words.add(word);
                }
            }
        } catch (SQLException e) {
            Log.e(TAG, "getWordsThatContainString " + e);
        }
        return words;
    }

    @Override
    public Class<?>[] getDbEntities() {
        // WordGroup comes before Word, the table that refers to it.
        return new Class<?>[]{WordGroup.class, Word.class};
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        return null;
    }

    @Override
    public int getDbVersion() {
        return 1;
    }
}
