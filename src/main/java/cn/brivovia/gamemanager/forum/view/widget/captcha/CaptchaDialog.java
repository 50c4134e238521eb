package cn.brivovia.gamemanager.forum.view.widget.captcha;

public class CaptchaDialog {
}
