/*
 * Maps the integer codes the API sends and expects to enums. Each enum keeps its code in a public
 * field, and most have a fromValue that scans values() one by one. Unknown codes fall back to a
 * default constant in some enums and to null in others, so callers must check which applies.
 */
package com.common.okhttp.constants;

/**
 * 接口常量：请求参数与返回数据中使用的枚举及其编码
 */
public class ApiConstants {

    /**
     * 场地时段状态
     */
    public enum SeatStatus {
        Available(1), Booked(2), Unavailable(3);

        public final int code;

        SeatStatus(int code) {
            this.code = code;
        }

        /**
         * A code outside 1 to 3 gives null, so callers must handle null; for example fromValue(4)
         * returns null.
         */
        public static SeatStatus fromValue(int code) {
            for (SeatStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * 优惠角标：无 惠 折 团 秒 减
     */
    public enum DiscountIcon {
        IconNone(1), IconHui(2), IconZhe(3), IconTuan(4), IconMiao(5), IconJian(6);

        public final int value;

        DiscountIcon(int value) {
            this.value = value;
        }

        public static DiscountIcon fromValue(int value) {
            for (DiscountIcon icon : values()) {
                if (icon.value == value) {
                    return icon;
                }
            }
            // Unknown values mean no badge: fromValue(0) or fromValue(7) returns IconNone rather
            // than null.
            return IconNone;
        }
    }

    /**
     * 消息类型
     */
    public enum MessageType {
        /**
         * Has no fromValue; the code is read through the public field.
         */
        Order(1), System(2);

        public final int code;

        MessageType(int code) {
            this.code = code;
        }
    }

    /**
     * 订单状态(订单、场地订单、商品订单共用)，编码与 PaymentStatus.statusLabels 一致；None 为全部
     */
    public enum OrderStatus {
        /**
         * None(0) serves both as the all-orders filter and as the fallback for unknown codes.
         */
        None(0), Nopay(1), Paid(2), Used(3), Refunding(4), Refund(5), Cancelled(6), Settled(7);

        public final int code;

        OrderStatus(int code) {
            this.code = code;
        }

        public static OrderStatus fromValue(int code) {
            for (OrderStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            // An unknown code such as 9 becomes None, which reads as all statuses rather than as
            // an error.
            return None;
        }
    }

    /**
     * 项目类型：场地、商品
     */
    public enum ItemType {
        Field(1), Product(2);

        public final int code;

        ItemType(int code) {
            this.code = code;
        }

        public static ItemType fromValue(int code) {
            for (ItemType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            // Unknown codes give null, as with SeatStatus.
            return null;
        }
    }

    /**
     * 平台(应用类型)
     */
    public enum Platform {
        Android(2);

        public final int value;

        Platform(int value) {
            this.value = value;
        }
    }

    /**
     * 版本更新操作
     */
    public enum VersionAction {
        /**
         * None(0) is also the fallback, so an unknown action from the server means no update
         * prompt.
         */
        None(0), Prompt(1), Force(2);

        public final int value;

        VersionAction(int value) {
            this.value = value;
        }

        public static VersionAction fromValue(int value) {
            for (VersionAction action : values()) {
                if (action.value == value) {
                    return action;
                }
            }
            return None;
        }
    }
}
