// Stand-in for the channel SDK's role report types.
package com.zenvono.pay.inter;

public enum RoleType {
    CREATE_ROLE, ENTER_GAME, ROLE_LEVELUP
}
