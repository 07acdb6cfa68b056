/*
 * Checks a 10-digit national ID against its check digit. Any other length returns false, and so do
 * the ten codes made of one repeated digit. A non-digit character makes Integer.parseInt throw
 * NumberFormatException.
 */
package ir.zallenix.app.common;

public class NationCodeHelper {

    public static Boolean IsValidNationalCode(String nationalCode) {
        //Note: 10 digit IR National ID Code (Shenaseh Melli).
        Boolean state = false;

        if (nationalCode.length() == 10) {
            String[] arr = new String[]{"0000000000", "1111111111", "2222222222", "3333333333",
                    "4444444444", "5555555555", "6666666666", "7777777777", "8888888888", "9999999999"};
            for (String str : arr) {
                if (str.equals(nationalCode))
                    return false;
            }


            // The first nine digits are weighted 10 down to 2.
            int n1 = Integer.parseInt(String.valueOf(nationalCode.charAt(0))) * 10;
            int n2 = Integer.parseInt(String.valueOf(nationalCode.charAt(1))) * 9;
            int n3 = Integer.parseInt(String.valueOf(nationalCode.charAt(2))) * 8;
            int n4 = Integer.parseInt(String.valueOf(nationalCode.charAt(3))) * 7;
            int n5 = Integer.parseInt(String.valueOf(nationalCode.charAt(4))) * 6;
            int n6 = Integer.parseInt(String.valueOf(nationalCode.charAt(5))) * 5;
            int n7 = Integer.parseInt(String.valueOf(nationalCode.charAt(6))) * 4;
            int n8 = Integer.parseInt(String.valueOf(nationalCode.charAt(7))) * 3;
            int n9 = Integer.parseInt(String.valueOf(nationalCode.charAt(8))) * 2;
            int lastDigit = Integer.parseInt(String.valueOf(nationalCode.charAt(9)));


            int sum = n1 + n2 + n3 + n4 + n5 + n6 + n7 + n8 + n9;

            // The division and subtraction give the remainder of the sum by 11. The last digit
            // must equal r when r is 0 or 1, and otherwise 11 - r. Example: 0012345679 gives
            // 8+14+18+20+20+18+14 = 112 and r = 2, so the check digit must be 9, and it is.
            int div = sum / 11;
            int r = sum - (div * 11);
            //where r = sum mod 11

            state = false;
            // if r is less than 2
            if (r < 2)
                state = (lastDigit == r);
            else
                state = (lastDigit == 11 - r);

        }

        return state;
    }
}
