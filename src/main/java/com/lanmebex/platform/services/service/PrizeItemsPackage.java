package com.lanmebex.platform.services.service;

import com.lanmebex.webcommon.model.prize.ModelPrizeItemsPackage;

/**
 * The service layer's prize package; it carries the same name, origin, value and items as the
 * model that the app reads.
 */
public class PrizeItemsPackage extends ModelPrizeItemsPackage {
}
