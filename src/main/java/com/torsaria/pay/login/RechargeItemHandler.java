package com.torsaria.pay.login;

/** The recharge page's handler for its items. */
interface RechargeItemHandler {
}
