package com.alvorix.lanvilin.billing;

/**
 * Class responsible for storing user active feature
 */
public class ActiveFeaturesManager extends ActiveFeaturesManagerBase {
}
