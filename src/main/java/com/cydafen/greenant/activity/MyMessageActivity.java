/*
 * Edits the signed-in user's profile and shows a paged list of saved sender addresses. onCreate
 * wires the views, attaches SenderAdapter and then requests the profile and the first address
 * page. Both replies arrive on one handler that tells them apart by msg.arg2: 13 appends an
 * address page, 2 reports the result of saving, and any other value fills the edit fields from a
 * GeneralUser. Saving checks the fields in order and sends them only when all checks pass. The
 * birthday field opens a DateDialog whose listener writes the picked date back into it.
 */
package com.cydafen.greenant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.cydafen.greenant.AntApplication;
import com.cydafen.greenant.adapter.SenderAdapter;
import com.cydafen.greenant.entity.ComUsedAddress;
import com.cydafen.greenant.entity.ErrorPack;
import com.cydafen.greenant.entity.GeneralUser;
import com.cydafen.greenant.http.ComUsedAddr;
import com.cydafen.greenant.http.GeneralUserInfo;
import com.cydafen.greenant.view.RefreshListView;
import com.example.greenant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

    private Button back, add, save;
    private SenderAdapter adapter;
    private RefreshListView lv;
    /**
     * Backing list for SenderAdapter; each address page from the handler is appended here.
     */
    private List<ComUsedAddress> list = new ArrayList<ComUsedAddress>();
    private EditText name, rname, phone, mail, birth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.mymessage, 3);
        // init must run first, because the adapter is set on lv, which init looks up.
        init();

        adapter = new SenderAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setOnLoadMoreListener(new RefreshListView.IOnLoadMoreListener() {
            @Override
            public void OnLoadMore() {
                // Requests the page held in addressPage, which only the handler advances.
                ComUsedAddr.getComUsedAddrList(ComUsedAddr.TYPE_SEND_ADDR, addressPage, handler);
            }
        });
        
        // The profile request and the first address request share the handler; their replies can
        // arrive in either order, since each touches different views.
        GeneralUserInfo.getGeneralUserInfo(AntApplication.uid, handler);
        ComUsedAddr.getComUsedAddrList(ComUsedAddr.TYPE_SEND_ADDR, addressPage, handler);

    }

    private void init() {
        back = (Button) findViewById(R.id.bn_mymessage_back);
        add = (Button) findViewById(R.id.bn_mymessage_add);
        save = (Button) findViewById(R.id.mymessage_save);
        lv = (RefreshListView) findViewById(R.id.lv_mymessage);

        name = (EditText) findViewById(R.id.et_mymessage_mid1);
        rname = (EditText) findViewById(R.id.et_mymessage_mid2);
        phone = (EditText) findViewById(R.id.et_mymessage_mid3);
        mail = (EditText) findViewById(R.id.et_mymessage_mid4);
        birth = (EditText) findViewById(R.id.et_mymessage_mid5);

        back.setOnClickListener(this);
        add.setOnClickListener(this);
        save.setOnClickListener(this);
        // A click on the birthday field opens the date dialog instead of relying on typed input.
        birth.setOnClickListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_mymessage_back:
                finish();
                break;
            case R.id.mymessage_save:
                //修改用户的信息
            	String strPattern ="^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
            	Pattern p = Pattern.compile(strPattern);
				Matcher m = p.matcher(mail.getText().toString());
                // The checks run in order and only the first failing one shows a toast. The phone
                // must be exactly 11 characters, so an empty phone fails, and an empty mail fails
                // the pattern.
                if (name.getText().toString()!=null&&name.getText().toString().length()>20) {
                    Toast.makeText(MyMessageActivity.this, "昵称长度不能大于20！", Toast.LENGTH_SHORT).show();
                }else if(rname.getText().toString()!=null&&rname.getText().toString().length()>10){
                	Toast.makeText(MyMessageActivity.this, "真实姓名长度不能大于10！", Toast.LENGTH_SHORT).show();
                }else if(phone.getText().toString()!=null&&phone.getText().toString().length()!=11){
                	Toast.makeText(MyMessageActivity.this, "电话号码长度应为11位！", Toast.LENGTH_SHORT).show();
                }else if(mail.getText().toString()!=null&&mail.getText().toString().length()>50){
                	Toast.makeText(MyMessageActivity.this, "邮箱长度不能大于50！", Toast.LENGTH_SHORT).show();
                }else if(m.matches()==false) {
                	Toast.makeText(MyMessageActivity.this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
                }else {
                	// These keys are sent with the uid; the reply arrives on the handler with arg2
                	// 2.
                	HashMap<String, String> map = new HashMap<String, String>();
                    map.put("NickName", name.getText().toString());
                    map.put("RealName", rname.getText().toString());
                    map.put("BindingEmail", mail.getText().toString());
                    map.put("BindingMPNo", phone.getText().toString());
                    map.put("Birthday", birth.getText().toString());
                    GeneralUserInfo.modifyGeneralUserInfo(AntApplication.uid, map, handler);
        		}

                break;
            case R.id.bn_mymessage_add: {
                // Opens AddSenderActivity with where set to 2 and closes this screen.
                Intent intent = new Intent(this, AddSenderActivity.class);
                intent.putExtra("where", 2);
                startActivity(intent);
                finish();
                break;
            }

            case R.id.et_mymessage_mid5:
                // Uses the light Holo panel theme; the listener copies the chosen date text into
                // the birthday field.
                DateDialog dialog = new DateDialog(this, android.R.style.Theme_Holo_Light_Panel, new DateSelectListener() {
                    @Override
                    public void onDataSelected(String value) {
                        birth.setText(value);
                    }
                });
                dialog.show();
                break;


            // Same navigation as the other tab screens: the entry matching mark is skipped, and
            // the others clear the task, start the chosen screen and finish this one.
            case R.id.tog_main_check:
            case R.id.rl_check:
                if (mark != 0) {
                    Intent intent = new Intent(this, CheckActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tog_main_send:
            case R.id.rl_send:
                if (mark != 1) {
                    Intent intent = new Intent(this, SendActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tog_main_home:
            case R.id.rl_home:
                if (mark != 2) {
                    Intent intent = new Intent(this, AntMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tog_main_personal:
            case R.id.rl_personal:
                if (mark != 3) {
                    //判断是否是游客           
                    if (AntApplication.uid != -101) {
                        Intent intent = new Intent(this, UserCenterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    finish();
                }
                break;
            case R.id.tog_main_mails:
            case R.id.rl_all:
                if (mark != 4) {
                    Intent intent = new Intent(this, AllCompanyActivity.class);
                    intent.putExtra("flag", 5);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Callback through which DateDialog hands back the picked date as text.
     */
    public interface DateSelectListener {
        void onDataSelected(String value);
    }

    /**
     * Dialog wrapping a DatePicker and one confirm button that reports the picked date through its
     * listener.
     */
    public class DateDialog extends Dialog {

        DatePicker datePicker;
        DateSelectListener mListener;

        public DateDialog(Context context, int flag, DateSelectListener listner) {
            super(context, flag);
            // Android requires window features to be requested before any content is set, so this
            // call has to come before setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.datedialog);
            datePicker = (DatePicker) findViewById(R.id.datePicker1);
            mListener = listner;

            Button btn = (Button) findViewById(R.id.button);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    // Clearing focus makes the picker take a value still being typed before it is
                    // read.
                    datePicker.clearFocus();
                    // getMonth is zero-based, hence the +1; no parts are zero-padded, so a
                    // single-digit month or day appears as one digit in the year-month-day text.
                    mListener.onDataSelected(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + (datePicker.getDayOfMonth()));
                    System.out.println(datePicker.getDayOfMonth());
                }
            });

        }

    }

    /**
     * Runs on the main thread, so it can update views and adapters directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 101:
                	// arg2 2 is the reply to modifyGeneralUserInfo.
                	if(msg.arg2 == 2){
						Toast.makeText(MyMessageActivity.this, "修改个人资料成功！", Toast.LENGTH_SHORT).show();

					} else if (msg.arg2 == 13) { // 获取寄件人相关信息
						List<ComUsedAddress> tmpList = (List<ComUsedAddress>) msg.obj;
						list.addAll(tmpList);
						adapter.notifyDataSetChanged();
						addressPage++;
						lv.onLoadingMoreComplete();
					} else {
						// Any other arg2 is treated as the profile reply: each field is copied
						// only when non-null, and the birthday is also skipped when it holds the
						// text "null".
						if (msg.obj != null) {
							GeneralUser tmp = (GeneralUser) msg.obj;
							if (tmp.getNickName() != null)
								name.setText(tmp.getNickName());
							if (tmp.getRealName() != null)
								rname.setText(tmp.getRealName());
							if (tmp.getBindingMPNo() != null)
								phone.setText(tmp.getBindingMPNo());
							if (tmp.getBindingEmail() != null)
								mail.setText(tmp.getBindingEmail());
							System.out.println(tmp.getBirthday());
							if (tmp.getBirthday() != null
									&& tmp.getBirthday().equals("null") != true)
								birth.setText(tmp.getBirthday());

						}
					}
                    break;
                    
                // Failures: for arg2 2 the ErrorPack text or a fixed save-failed message, for 13 a
                // toast only when an ErrorPack is present, otherwise the ErrorPack text or a fixed
                // load-failed message.
                case 102:
                	if(msg.arg2 == 2){
						if (msg.obj != null) {
							ErrorPack tmp = (ErrorPack) msg.obj;
							Toast.makeText(MyMessageActivity.this,
									tmp.getMessgage(), Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(MyMessageActivity.this, "修改个人资料失败！",
									Toast.LENGTH_SHORT).show();
						}
					}else if (msg.arg2 == 13) {
						if (msg.obj != null) {
							ErrorPack tmp = (ErrorPack) msg.obj;
							Toast.makeText(MyMessageActivity.this,
									tmp.getMessgage(), Toast.LENGTH_SHORT)
									.show();
						}
					}else{
						if (msg.obj != null) {
							ErrorPack tmp = (ErrorPack) msg.obj;
							Toast.makeText(MyMessageActivity.this,
									tmp.getMessgage(), Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(MyMessageActivity.this, "获取个人资料失败！",
									Toast.LENGTH_SHORT).show();
						}

					}
                    break;
                    
                default:
                    break;
            }
        }
    };
    /**
     * Starts at 1; although it is declared last, the field initialiser runs at construction, so it
     * is set before onCreate reads it.
     */
    int addressPage = 1;
}
