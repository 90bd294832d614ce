package com.lanmebex.webcommon.model.content.colrjson;

import java.io.Serializable;


public class ModelImage implements Serializable {

}
