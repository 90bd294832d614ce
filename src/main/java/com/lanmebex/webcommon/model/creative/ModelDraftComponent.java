package com.lanmebex.webcommon.model.creative;

import java.io.Serializable;


public class ModelDraftComponent implements Serializable {

}
