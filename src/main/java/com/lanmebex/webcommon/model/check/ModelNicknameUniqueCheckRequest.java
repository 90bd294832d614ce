package com.lanmebex.webcommon.model.check;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelNicknameUniqueCheckRequest implements ModelJsonRequestData {

}
