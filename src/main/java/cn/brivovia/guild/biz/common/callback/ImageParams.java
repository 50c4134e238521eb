/*
 * Two enums of values for image URL parameters: ImageSize holds edge sizes as strings and OpCode
 * holds integer codes, which ImageUrlHelper passes into ParamsBuilder as key and value pairs.
 */
package cn.brivovia.guild.biz.common.callback;

public final class ImageParams {

    public enum ImageSize {
        SMALL("64"),
        MIDDLE("120"),
        LARGE("200"),
        LARGE360("360"),
        HUGE("512");

        final String size;

        ImageSize(String size) {
            this.size = size;
        }
    }

    public enum OpCode {
        OP_0(0),
        OP_1(1),
        OP_2(2),
        OP_3(3),
        OP_4(4),
        OP_5(5),
        OP_6(6),
        OP_7(7),
        OP_100(100),
        OP_102(102),
        OP_103(103),
        OP_104(104),
        OP_106(106),
        OP_200(200);

        final int code;

        OpCode(int code) {
            this.code = code;
        }
    }
}
