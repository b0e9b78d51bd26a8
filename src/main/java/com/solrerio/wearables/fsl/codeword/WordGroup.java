package com.solrerio.wearables.fsl.codeword;

import com.j256.ormlite.table.DatabaseTable;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;

/**
 * The code words that notify alike: their colour and haptic.
 */
@DatabaseTable(tableName = "wordGroup")
public class WordGroup extends BaseFeatureModel {
}
