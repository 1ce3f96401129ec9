/*
 * Sends signed GET requests to an upload platform and returns what the server sends back. main
 * runs the steps in a fixed order: it logs in to get a user id, sends a product with that id, then
 * sends price points for the returned product id. The static fields UserID and ProductID carry
 * each response into the next call. Each request method appends query parameters to HOST plus a
 * path and computes an MD5 over the joined values followed by KEY. It then hands the URL to
 * getURL_Of_Return, which returns the body of a 200 response, an empty string for any other
 * status, or "-100" on an exception.
 */
package Test_Interface;

import MD5.MD5_2;

import com.cyrovel.resUpload.config.ConfigBuilderFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

/**
 * 向平台发送请求
 *
 */
public class Test_Interface_2 {


	/**
	 * KEY is appended last to every string that a request method signs; NAME and PASS are the
	 * login used by main.
	 */
	public static final String NAME="demo_user",

		PASS="PASSWORD_PLACEHOLDER",

		KEY="SIGNING_KEY_PLACEHOLDER";


	/**
	 * 平台的地址，取自设置upcenter.url
	 */
	public static final String HOST=ConfigBuilderFactory.getConfigBuilder()
			.getProperty("upcenter.url", "http://www.upload-platform.example");

	/**
	 * Holds the raw response of getUserID, which main passes unchanged as the userid of later
	 * calls.
	 */
	public static String UserID;
		/**
		 * Holds the raw response text of getProductID, which is used as the productid in
		 * getPricePoint.
		 */
		public static String ProductID;

	public static void main(String[] args) {

		Test_Interface_2 ti=new Test_Interface_2();


		 //判断用户名和密码是否正确
		UserID=ti.getUserID(NAME, PASS, "asdf", "");

		//将新产品信息发送我平台
		ProductID=ti.getProductID("工要", "在1", "人1", "我1", UserID, "asdf", "A", "A");


		//价格提交
		 String price[]={"1.0","1.5,2","2.5,3"};

		// The three elements are joined with commas, so the query carries price=1.0,1.5,2,2.5,3
		// and the signature covers the same text.
		ti.getPricePoint(ProductID, UserID, price,"asdf");

	}

	/**
	 * 判断用户名和密码是否正确
	 */
	public String getUserID(String name,String pass,String toolsVer,String md5){
		String urlStr=HOST+"/upcenter/ebook/slt_getuserNew";
		// The md5 argument is overwritten. The signature is taken over name+pass+"2"+toolsVer+KEY
		// before URL encoding, so it covers the raw values.
		md5=this.getMD5(name,pass,"2",toolsVer);
		name=URLEncoder.encode(name);
		pass=URLEncoder.encode(pass);

		// toolsId=2 must match the "2" used in the signature above; toolsVer goes into the query
		// without encoding.
		urlStr+="?u="+name+"&p="+pass+"&toolsId=2"+"&toolsVer="+toolsVer+"&md5="+md5;
		String useridtemp=this.getURL_Of_Return(urlStr);

		return useridtemp;
	}


	public String getStoreID(String nameid, String md5){
		String urlStr=HOST+"/upcenter/ebook/slt_store";
		// The md5 argument is ignored; the signature is MD5 of nameid+KEY, computed before nameid
		// is encoded.
		md5=this.getMD5(nameid,null,null,null);
		nameid=URLEncoder.encode(nameid);


		urlStr+="?"+"userid="+nameid+"&md5="+md5;
		String useridtemp=this.getURL_Of_Return(urlStr);

		return useridtemp;
	}

	public String getConfirmID(String nameid, String md5){
		String urlStr=HOST+"/upcenter/ebook/slt_ifvalidate";
		// Same signing as getStoreID: MD5 of the unencoded nameid+KEY.
		md5=this.getMD5(nameid,null,null,null);
		nameid=URLEncoder.encode(nameid);


		urlStr+="?"+"userid="+nameid+"&md5="+md5;
		String useridtemp=this.getURL_Of_Return(urlStr);

		return useridtemp;
	}

	/**
	 * 价格提交
	 */
	public List<String> getPricePoint(String productid, String userid, String value[],String md5){
		List<String> returnValue=new Vector<String>();
		String urlStr=HOST+"/upcenter/ebook/slt_billing";
		urlStr+="?productid="+productid+"&userid="+userid;
		// The signature text follows the query order: productid, userid, then the prices joined by
		// commas, then KEY. For productid "P", userid "U" and prices {"1","2"}, it is "PU1,2"+KEY.
		md5=productid+userid;
		// An empty array adds no price parameter, and the signature is then MD5 of
		// productid+userid+KEY.
		for(int i=0;i<value.length;i++){
			if(i==0){
				urlStr+="&price="+value[i];
				md5+=value[i];
			}else{
				urlStr+=","+value[i];
				md5+=","+value[i];
			}
		}
		md5+=KEY;
		md5=this.getMD5(md5);
		urlStr+="&md5="+md5;
		String tempvalue=this.getURL_Of_Return(urlStr);


		// Splits the response on commas. "a,,b" gives [a, "", b], and a trailing comma as in
		// "a,b," adds no empty last item. A response with no comma, including "" or "-100",
		// becomes a one-element list.
		int start=0,end=tempvalue.indexOf(",");

		if(end!=-1){
			returnValue.add(tempvalue.substring(start, end));
			do{
				start=end+1;
				end=tempvalue.indexOf(",",start);
				if(end==-1){
					if(start<tempvalue.length()){   //最后一个逗号后的值
						returnValue.add(tempvalue.substring(start));
					}
					break;
				}
				returnValue.add(tempvalue.substring(start, end));
			}while(true);


		}else{
			returnValue.add(tempvalue);
		}

		return returnValue;
	}

	/**
	 * Escapes < and > as HTML entities. A null text throws NullPointerException at replaceAll.
	 */
	public String charTosign(String text){

		text=text.replaceAll("<", "&lt;");
		text=text.replaceAll(">","&gt;");

		return text;
	}
	/**
	 * 将新产品信息发送我平台
	 */
	public  String getProductID(String bookname, String promotion_words, String memo, String tag, String userid,
			String md5,String first_type,String second_type){
		String urlStr=HOST+"/upcenter/ebook/slt_product";

		// Escaping happens before signing and encoding, so the signature covers the escaped but
		// unencoded text.
		bookname=charTosign(bookname);
		promotion_words=charTosign(promotion_words);
		memo=charTosign(memo);
		tag=charTosign(tag);
		userid=charTosign(userid);

		md5=bookname+promotion_words;
		// An empty memo or tag adds nothing to the signature, while the query still carries an
		// empty memo= or tag=.
		if(memo==null||memo.equals("")){
			md5+="";
		}else{
			md5+=memo;
		}
		if(tag==null||tag.equals("")){
			md5+="";
		}else{
			md5+=tag;
		}

		bookname=URLEncoder.encode(bookname);
		promotion_words=URLEncoder.encode(promotion_words);
		memo=URLEncoder.encode(memo);
		tag=URLEncoder.encode(tag);
		userid=URLEncoder.encode(userid);

		urlStr+="?name="+bookname+"&promotion_words="+promotion_words;
		urlStr+="&memo=";
		if(memo==null||memo.equals("")){
			urlStr+="";
		}else{
			urlStr+=memo;
		}

		urlStr+="&tag=";
		if(tag==null||tag.equals("")){
			urlStr+="";
		}else{
			urlStr+=tag;
		}

		//一二级分类改变
		if(first_type.equals("A")&&second_type.equals("A")){
			first_type="小说";second_type="奇幻";
		}else if(first_type.equals("杂志")&&second_type.equals("A")){
			first_type="杂志";second_type="服饰美容";
		}else if(first_type.equals("动漫")&&second_type.equals("A")){
			first_type="动漫";second_type="漫小说";
		}else if(first_type.equals("A")){
			first_type="小说";
		}

		urlStr+="&first_type=";
		if(first_type.equals("")){
			urlStr+="";
		}else{
			urlStr+=URLEncoder.encode(first_type);
		}

		urlStr+="&second_type=";
		urlStr+=URLEncoder.encode(second_type);
		urlStr+="&tool_id=2";
		// Signature order is bookname, promotion_words, memo, tag, userid as it stands after the
		// earlier encoding, first_type, second_type, "2", then KEY.
		md5+=userid;
		userid=URLEncoder.encode(userid);
		if(first_type==null||first_type.equals("")){
			md5+="";
		}else{
			md5+=first_type;
		}
		if(second_type==null||second_type.equals("")){
			md5+="";
		}else{
			md5+=second_type;
		}
		// The "2" matches the tool_id=2 query parameter.
		md5+="2";
		md5+=KEY;
		md5=this.getMD5(md5);
		urlStr+="&userid="+userid+"&md5="+md5;
		String tempvalue=this.getURL_Of_Return(urlStr);
		return tempvalue;
	}

	/**
	 * 获取URL的返回值
	 * @param urlStr 发送的URL和URL参数
	 * @return 服务器端的得到的返回值
	 */
	private String getURL_Of_Return(String urlStr){
		String returnValue="";
		try {
			URL url=new URL(urlStr);

			HttpURLConnection con=(HttpURLConnection) url.openConnection();
			// Connect and read each time out after 30 seconds; a timeout lands in the catch and
			// yields "-100".
			con.setConnectTimeout(30000);   //超时时间
			con.setReadTimeout(30000);

			if(con.getResponseCode()==200){
				int count=0;
				String contentLength=con.getHeaderField("Content-Length");
				InputStream is=con.getInputStream();


				if(contentLength!=null){
					// The buffer is sized from Content-Length, and reads loop because a single
					// read may return fewer bytes. If the stream ends early, the loop stops and
					// the unfilled bytes stay zero.
					byte[] data=new byte[Integer.parseInt(contentLength)];

					while(count<data.length){

						int n=is.read(data,count, data.length-count);
						if(n==-1){
							break;
						}
						count+=n;

					}

					// Bytes are decoded with the platform default charset.
					returnValue=new String(data);
					is.close();
					con.disconnect();
					return returnValue;
				}else{
					// Without Content-Length, bytes are read one at a time into a 4,096,000-byte
					// buffer. A longer body throws ArrayIndexOutOfBoundsException, which the catch
					// turns into "-100".
					byte[] data=new byte[4096000];
					int len=0;
					int d=-1;
					while(true){
						d=is.read();
						if(d==-1){
							break;
						}
						data[len++]=(byte)d;
					}
					String temp=new String(data, 0, len);

					returnValue=temp;
					is.close();
					con.disconnect();
					return returnValue;
				}
			}
		} catch (Exception e) {
			// Any failure, whether a malformed URL, an I/O error or a bad Content-Length number,
			// returns the sentinel "-100".
			e.printStackTrace();
			returnValue="-100";
		}
		return returnValue;
	}



	/**
	 * 对字符串进行 32 位的 MD5 加密
	 * @param text 待加密的 String
	 * @return 加密后的MD5
	 */
	private String getMD5(String text){
		// Delegates to MD5_2.getMD5Of32 without appending KEY, so callers append KEY themselves.
		MD5_2 md5=new MD5_2();
		return md5.getMD5Of32(text);
	}


	/**
	 * 拼接非空的参数后进行MD5加密
	 */
	private String getMD5(String part1,String part2,String part3){
		// Joins the non-null parts in order and hashes them without KEY.
		String text="";
		if(part1!=null){
			text+=part1;
		}

		if(part2!=null){
			text+=part2;
		}
		if(part3!=null){
			text+=part3;
		}



		MD5_2 md5=new MD5_2();
		return md5.getMD5Of32(text);
	}

	/**
	 * Like the three-part version but appends KEY. For example, ("u","p","2","v") hashes
	 * "up2v"+KEY.
	 */
	private String getMD5(String part1,String part2,String part3,String part4){
		String text="";
		if(part1!=null){
			text+=part1;
		}

		if(part2!=null){
			text+=part2;
		}
		if(part3!=null){
			text+=part3;
		}
		if(part4!=null){
			text+=part4;
		}
		text+=KEY;
		MD5_2 md5=new MD5_2();
		return md5.getMD5Of32(text);
	}


}
