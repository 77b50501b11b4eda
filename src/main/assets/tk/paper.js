function textset(size,color,bg,key){document.body.style.fontSize=size+"px";document.body.style.color=color;document.body.style.background=bg;}
function hideAudio(id){var e=document.getElementById(id);if(e)e.style.visibility="hidden";}
function setVideoProgress(p){}
function setNote(content,imgs){document.getElementById("note").innerHTML=decodeURIComponent(content);}
function setStatistics(a,w,ta,tw){var s=document.getElementById("stats");if(s)s.innerHTML="本人作答"+a+"次，答错"+w+"次；全站作答"+ta+"次，答错"+tw+"次";}
function pick(li){var id=li.querySelector("[xid]").getAttribute("xid");var q=window.do_question;q.submitAnswer(id);if(q.isExam()!="1")document.getElementById("jiexi").style.display="block";}
// A tap on a picture previews it, on a knowledge point opens its page, on an audio plays it where it stands.
document.onclick=function(e){var t=e.target,q=window.do_question;
if(t.tagName=="IMG")q.openImagePreview(t.src);
else if(t.className=="knowledge")q.openKnowledgePoint(t.getAttribute("value"));
else if(t.className=="audio"){var r=t.getBoundingClientRect();q.updateAudioRect(t.id,""+r.left,""+r.top,""+r.width,""+r.height,document.getElementById("note")?"-1":"0");q.playVideo(0);}};
