/*
 * Downloads product resources over HTTP into per-product folders under a base directory read from
 * download_client_config.properties. Each public download method first clears three parallel
 * vectors. It then splits the given URL string (comma-separated for content pictures and files)
 * into entries, takes each URL's last '/' segment, URL-decoded, as the file name, and queues URL,
 * folder and name with addItem. downLoadByList then saves every queued entry through saveToFile.
 * Because the vectors are instance state reset at the start of each call, only the entries of the
 * latest call are downloaded.
 */
package com.cyrovel.resDownLoad.client;

import com.cyrovel.resUpload.config.ConfigBuilderFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Vector;

public class ResDownloadClient {
	
	/**
	 * When true, progress and failures are printed to standard output.
	 */
	public static final boolean DEBUG=true;
	//读取缓存大小(字节)
    private static int BUFFER_SIZE=8096;
    
    /**
     * The three vectors are parallel: index i in each describes one download, and addItem is the
     * only place that appends, so their sizes stay equal.
     */
    private Vector<String> vDownLoad=new Vector<String>();
    private Vector<String> vFileList=new  Vector<String>();
    private Vector<String> vPath=new  Vector<String>();
    
    /**
     * Read once when the class loads; the product id is appended directly, so the base path needs
     * a trailing separator, e.g. "/data/" + "42" + "/coverPic" gives "/data/42/coverPic", while
     * "/data" would give "/data42/coverPic".
     */
    private static String DOWNLOAD_BASEPATH = ConfigBuilderFactory.getConfigBuilder("download_client_config.properties")
													.getProperty("resdownload.client.basepath","");

    public ResDownloadClient(){

    }
    
    //重置最后文件信息
    private void resetList(){
    	vDownLoad.clear();
    	vFileList.clear();
    	vPath.clear();
    }
    
    //列表赋值
    private void addItem(String url,String path,String filename){
    	vDownLoad.add(url);
    	vFileList.add(filename);
    	vPath.add(path);    	
    }
    
    /**
     * 更具信息进行下载
     */
    private void downLoadByList(){
    	String url = null;		
    	String filename=null;
    	String path=null;
    	//List 中就正常处理
    	for(int i=0;i<vDownLoad.size();i++){
    		url=vDownLoad.get(i);    		
    		filename=vFileList.get(i);
    		path=vPath.get(i);    		
    		try {
				saveToFile(url,path,filename);
			} catch (IOException err) {
				if(DEBUG)System.out.println("资源["+url+"]下载失败!!!");		
			}
    	}
    	if(DEBUG)System.out.println("下载完成!!!");
    }
	
    /**   
     * @param destUrl
     * 
     * @throws IOException   
     * 下载文件
     */    
    private  void saveToFile(String destUrl,String path,String fileName) throws IOException {    
        FileOutputStream fos = null;    
        BufferedInputStream bis = null;    
        HttpURLConnection httpUrl = null;
        URL url = null;    
        byte[] buf = new byte[BUFFER_SIZE];    
        int size = 0;
        // Because URLDecoder turns "%2F" into '/', a decoded name such as "../x.png" is possible;
        // with path "/d/42" its canonical form "/d/x.png" fails the check, and an IOException is
        // thrown before any connection is opened.
        File target = new File(path + File.separator + fileName);
        if (!isInside(new File(path + File.separator), target)) {
            throw new IOException("文件名无效: " + fileName);
        }
    	url = new URL(destUrl);    
        httpUrl = (HttpURLConnection) url.openConnection();    
        // 连接指定的资源
        httpUrl.connect();
        // 获取网络输入流
        bis = new BufferedInputStream(httpUrl.getInputStream());
        //创建路径
        File dir=new File(path);
        // The folder is created only after the connection and input stream have been obtained, so
        // a URL that fails to open creates no folder.
        if(!dir.exists()) dir.mkdirs();
        //设置存储文件的路径
        fos = new FileOutputStream(target);
        if(DEBUG)System.out.println("正在获取链接[" + destUrl+"]的内容...\n" +
                "将其保存为文件[" + fileName + "]");
        // 保存文件
        while ((size = bis.read(buf)) != -1)
        {
        	// Only the bytes actually read are written; each read returns at most BUFFER_SIZE
        	// (8096) bytes.
        	fos.write(buf, 0, size);
        }
        fos.close();
        bis.close();
        
        // 关闭http连接
        httpUrl.disconnect();
    }

    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling folder with a longer name from matching: base
        // "/d/4" must not accept "/d/42/x.png".
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
    
    /**
     * @param proCoverPicUrl
     * 下载产品封面
     */
    public  void downloadCoverPic(String proCoverPicUrl,String productid)
    {
    	if (proCoverPicUrl == null || "".equals(proCoverPicUrl))
        {
            return ;
        }
    	resetList();
        String[] arrs = proCoverPicUrl.split("/");
        String fileName = arrs[arrs.length - 1];
        if (fileName != null && fileName.trim().length() > 0)
        {
            try {
				fileName = URLDecoder.decode(fileName, "UTF-8");					
				addItem(proCoverPicUrl,DOWNLOAD_BASEPATH+productid+"/coverPic",fileName);
				downLoadByList();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}            
        }        
    }
    
    
    /**
     * @param proContentPicUrl
     * 下载产品的内容图片
     */
    public  void downloadContentPic(String proContentPicUrl,String productid)
    {
    	if (proContentPicUrl == null || "".equals(proContentPicUrl))
        {
            return ;
        }  	
    	resetList();
        // Several URLs are separated by commas; each entry is handled on its own, and one with an
        // empty name is skipped without affecting the others.
        if (proContentPicUrl.contains(","))
        {
            String[] urls = proContentPicUrl.split(",");
            for (int ii = 0; ii < urls.length; ii++)
            {
                String[] arrs = urls[ii].split("/");
                String fileName = arrs[arrs.length - 1];
                if (fileName != null && fileName.trim().length() > 0)
                {
                	try {
                		fileName = URLDecoder.decode(fileName, "UTF-8");
	                	// Content pictures go into a "contentPic" subfolder of the product folder,
	                	// while downloadFile saves directly into the product folder.
	                	addItem(urls[ii],DOWNLOAD_BASEPATH+productid+"/contentPic",fileName);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
                    
                }
            }
        }else
        {
            String[] arrs = proContentPicUrl.split("/");
            String fileName = arrs[arrs.length - 1];
            if (fileName != null && fileName.trim().length() > 0)
            {
            	try {
            		fileName = URLDecoder.decode(fileName, "UTF-8");
            		addItem(proContentPicUrl,DOWNLOAD_BASEPATH+productid+"/contentPic",fileName);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}               
            }
        }
        // Downloading starts only after all entries are queued; if none produced a usable name,
        // the list is empty and only the completion message is printed.
        downLoadByList();
    }

    /**
     * @param proFileUrl
     * 下载资源文件
     */
    public  void downloadFile(String proFileUrl,String productid)
    {
    	if (proFileUrl == null || "".equals(proFileUrl))
        {
            return ;
        }    	
    	resetList();
        if (proFileUrl.contains(","))
        {
            String[] urls = proFileUrl.split(",");
            for (int ii = 0; ii < urls.length; ii++)
            {
                String[] arrs = urls[ii].split("/");
                String fileName = arrs[arrs.length - 1];
                if (fileName != null && fileName.trim().length() > 0)
                {
                	try {
                		fileName = URLDecoder.decode(fileName, "UTF-8");
	                	addItem(urls[ii],DOWNLOAD_BASEPATH+productid,fileName);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}                    
                }
            }
        }else
        {
            String[] arrs = proFileUrl.split("/");
            String fileName = arrs[arrs.length - 1];
            if (fileName != null && fileName.trim().length() > 0)
            {
            	try {
            		fileName = URLDecoder.decode(fileName, "UTF-8");
                	addItem(proFileUrl,DOWNLOAD_BASEPATH+productid,fileName);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}               
            }
        }
        downLoadByList();
    }

    public static void main(String[] argv) {
        // Only creates an instance; no download is started.
        new ResDownloadClient();
    }
    
}
