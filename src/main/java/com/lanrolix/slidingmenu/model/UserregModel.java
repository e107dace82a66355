package com.lanrolix.slidingmenu.model;

import com.lanrolix.slidingmenu.model.baby.BaseResp;

/**
 * Reply that carries only resultcode and resultdesc.
 */
public class UserregModel extends BaseResp {
}
